/*
 * Fills request headers with product, account and session values and supplies the encryption
 * settings for this header type. headerInject always writes ProductID and SessionID. The account
 * fields in between are written only when the IPC user JSON is non-empty and parses to a UserBean.
 * The product ID and both keys are read from ProjectConfig, and getEncryptType hands the choice to
 * EncryptHelper.
 */
package com.ralbetec.android.account.base.header;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.network.header.BaseHeader;
import com.ralbetec.jalnoren.network.EncryptHelper;

import app.identity.RequestHelper;
import app.identity.ProjectConfig;

import java.util.Map;

import app.account.session.UserSessionManager;
import encrypt.EncryptType;

/**
 * Title: XxTeaHeader
 * Description: XxTea加密方式会话头部参数
 *
 */
@Keep
public class AccountXXTeaHeader extends BaseHeader {

    /**
     * A null map returns before any lookup, so no session or config access happens.
     */
    public void headerInject(Map<String, String> header) {
        if (header == null) {
            return;
        }
        header.put("ProductID", getProductID());

        //获取上报公共参数
        String userData = UserSessionManager.getUserJsonForIpc();
        // If the JSON is empty or parses to null, every account field is skipped and the request
        // carries only ProductID and SessionID.
        if (!TextUtils.isEmpty(userData)) {
            UserBean userBean = GsonUtils.fromJson(userData, UserBean.class);
            if (userBean != null) {
                long accountID = userBean.getAccountID();
                long loginStamp = userBean.getLoginStamp();
                // Negative values become an empty string: accountID -1 gives "", while 0 gives
                // "0". LoginStamp below follows the same rule.
                header.put("AccountID", accountID > -1 ? String.valueOf(accountID) : "");
                header.put("AccountIDSignature", userBean.getAccountIDSignature());
                header.put("LoginStamp", loginStamp > -1 ? String.valueOf(loginStamp) : "");
                header.put("LoginSignature", userBean.getLoginSignature());
                // Only LoginCode is replaced by "" when null; the signature fields and VipRightsID
                // are put exactly as returned.
                header.put("LoginCode", userBean.getLoginCode() != null ? userBean.getLoginCode() : "");
                header.put("VipEndTime", String.valueOf(userBean.getVipEndTime()));
                header.put("VipStartTime", String.valueOf(userBean.getVipStartTime()));
                header.put("VipType", String.valueOf(userBean.getVipType()));
                header.put("VipRightsID", userBean.getVipRightsID());
                header.put("RegisterDate", String.valueOf(userBean.getRegisterDate()));
                header.put("AppRegisterDate", String.valueOf(userBean.getAppRegisterDate()));
            }
        }
        // Written last and outside the user check, so it is present whether or not a user was
        // parsed.
        header.put("SessionID", RequestHelper.getSessionId());
    }

    /**
     * Leaves the body unchanged; this header adds nothing to request parameters.
     */
    @Override
    public void appendOrEditParam(Map<String, String> body) {

    }

    @Override
    public String getProductID() {
        return String.valueOf(ProjectConfig.getProductId());
    }

    @Override
    public EncryptType getEncryptType() {
        // Delegates the choice to EncryptHelper, passing this header itself.
        return EncryptHelper.getEncryptType(this);
    }

    @Override
    public String getXXteaKey() {
        return ProjectConfig.getXxteaKey();
    }

    @Override
    public String getSecretKey() {
        return ProjectConfig.getSecretKey();
    }

}
