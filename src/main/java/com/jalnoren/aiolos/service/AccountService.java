/*
 * Declares the account state the SDK keeps: the account id, login signature, VIP type and VIP
 * period, set together by saveLoginState or one at a time through the setters.
 */
package com.jalnoren.aiolos.service;

/**
 * Account state of the SDK: login, signature and VIP period.
 */
public interface AccountService {
    void saveLoginState(long accountId, String loginSignature, int vipType, long vipStartTime, long vipEndTime);

    long getAccountId();

    void setAccountId(long accountId);

    void setLoginSignature(String signature);

    void setVipType(int vipType);

    void setVipStartTime(long vipStartTime);

    void setVipEndTime(long vipEndTime);

    String getLoginSignature();

    long getVipEndTime();

    int getVipType();

    long getVipStartTime();
}
