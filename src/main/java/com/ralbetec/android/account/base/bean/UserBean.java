/*
 * Holds the signed-in user's data as read-only fields: the account id and its signatures, the
 * login stamp and code, the profile, the VIP type, rights and period, and the register dates.
 * @Keep stops code shrinking from removing or renaming the class and its members.
 */
package com.ralbetec.android.account.base.bean;

import androidx.annotation.Keep;

/**
 * The signed-in user as the account service returns it and the session stores it: the account
 * and its signatures, the login, the profile and the VIP state. Times are in milliseconds.
 */
@Keep
public class UserBean {
    /**
     * Starts at -1, so an unfilled bean reads as having no account rather than account 0.
     */
    private long accountID = -1;
    private String accountIDSignature;
    /**
     * Also -1 until it is filled, meaning no login has been recorded.
     */
    private long loginStamp = -1;
    private String loginSignature;
    private String loginCode;
    private String nickName;
    private String avatarUrl;
    private String phone;
    /**
     * This field and the other numeric fields below have no initial value, so they read 0 when
     * never filled.
     */
    private int sex;
    private int isCodeCreate;
    private int vipType;
    private long vipExpiry;
    private long vipStartTime;
    private long vipEndTime;
    private String vipRightsID;
    private long registerDate;
    private long appRegisterDate;

    /**
     * This class has no setters; the fields change only when the bean is filled.
     */
    public long getAccountID() {
        return accountID;
    }

    public String getAccountIDSignature() {
        return accountIDSignature;
    }

    public long getLoginStamp() {
        return loginStamp;
    }

    public String getLoginSignature() {
        return loginSignature;
    }

    public String getLoginCode() {
        return loginCode;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getPhone() {
        return phone;
    }

    public int getSex() {
        return sex;
    }

    public int getIsCodeCreate() {
        return isCodeCreate;
    }

    public int getVipType() {
        return vipType;
    }

    public long getVipExpiry() {
        return vipExpiry;
    }

    public long getVipStartTime() {
        return vipStartTime;
    }

    public long getVipEndTime() {
        return vipEndTime;
    }

    public String getVipRightsID() {
        return vipRightsID;
    }

    public long getRegisterDate() {
        return registerDate;
    }

    public long getAppRegisterDate() {
        return appRegisterDate;
    }
}
