/*
 * Resolves where each numbered protocol document is loaded from and hands out fixed asset paths
 * for the privacy pages. getProtocolUrl prefers the session host plus a mapped API path, then a
 * locally stored copy, then a bundled HTML asset. The other helpers start BBPrivacy's update check
 * and record in PersistCache that the privacy prompt was shown.
 */
package com.ralbetec.jalnoren.base.privacy;

import android.text.TextUtils;

import com.ralbetec.android.privacy.library.BBPrivacy;
import com.ralbetec.android.privacy.library.mode.ProtocolMapping;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.core.BaseApplication;

import app.account.session.UserSessionManager;
import app.log2.PersistCache;

public class PrivacyUrlHelper {

    /**
     * 获取隐私声明协议文件Url
     */
    public static String getProtocolUrl(int code, boolean fromApp) {
        String url;
        // Example: online with fromApp false gives host plus the ProtocolMapping path for the
        // code; offline, or fromApp true, never touches the network.
        if ((NetworkUtils.isConnected(BaseApplication.getContext())) && (!fromApp)) {
            //获取最新的API路径接口
            url = UserSessionManager.getInstance().getHost() + ProtocolMapping.getApiUrlBy(code);
        } else {
            //隐私声明政策
            url = BBPrivacy.getDefault().getLocalProtocolPathBy(code);
            // A null or empty local path falls back to the bundled file under android_asset/www
            // named by the code's mapping.
            if (TextUtils.isEmpty(url)) {
                url = "file:///android_asset/www/" + ProtocolMapping.getHtmlFileNameBy(code);
            }
        }
        return url;
    }

    /**
     * 检查隐私声明协议是否有更新
     */
    public static void checkPrivacyUpdate() {
        BBPrivacy.getDefault().checkUpdatePrivacyAtMainProcess();
    }

    public static String getPrivacyUrl() {
        //隐私声明政策
        return "file:///android_asset/www/privacy.html";
    }

    public static String getPrivacyEntranceUrl() {
        return "file:///android_asset/www/privacy_entrance.html";
    }

    public static String getPrivacyKey() {
        return "YOUR_PRIVACY_KEY";
    }

    public static String getUserAgreementUrl() {
        //用户协议
        return "file:///android_asset/www/user_agreement.html";
    }

    /**
     * Stored under "isShowedPrivacy" as true; nothing here ever resets it.
     */
    public static void markPrivacyShown() {
        PersistCache.getDefault().putBoolean("isShowedPrivacy", true);
    }
}
