/*
 * Finds the privacy page to open: BBPrivacy's downloaded file first, then its current config URL,
 * then a bundled asset page. It also writes a consent marker under the app's files directory.
 */
package com.ralbetec.jalnoren.android.main.privacealert;

import android.text.TextUtils;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.privacy.library.BBPrivacy;
import com.ralbetec.android.privacy.library.bean.PrivacyConfig;
import com.ralbetec.android.util.FileIOUtils;

import java.io.File;

/**
 * 隐私协议地址与同意记录
 */
public class PrivacyUrls {
    /** 内置的隐私协议页 */
    private static final String ASSET_PRIVACY_URL = "file:///android_asset/pri.html";

    /**
     * 隐私协议地址：已下载到本地的协议页优先，其次配置的线上地址，都没有时用内置页
     */
    public static String getPrivacyUrl() {
        String localPath = BBPrivacy.getDefault().localH5PrivacyPath();
        // A recorded path whose file no longer exists falls through to the config URL, so a
        // missing file is never loaded.
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            return "file://" + localPath;
        }
        PrivacyConfig config = BBPrivacy.getDefault().getCurrentConfig();
        // A config with an empty URL counts as no URL and falls through to the bundled page.
        if (config != null && !TextUtils.isEmpty(config.getPrivacyProtocolUrl())) {
            return config.getPrivacyProtocolUrl();
        }
        return ASSET_PRIVACY_URL;
    }

    /**
     * 记下用户已同意隐私协议（files/privacy_show.log 记为 0），隐私组件初始化时据此同步为已展示
     */
    public static void onPrivacyAgreed() {
        // Overwrites the file each time with the single character 0.
        FileIOUtils.writeFileFromString(ModuleManager.getAppContext().getFilesDir() + File.separator + "privacy_show.log", "0");
    }
}
