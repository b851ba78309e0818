/*
 * Treats the privacy entry as enabled exactly when BBPrivacy currently holds a config; no other
 * condition is checked.
 */
package com.ralbetec.jalnoren.android.main.util;

import com.ralbetec.android.privacy.library.BBPrivacy;

/**
 * 隐私入口：隐私组件已按配置初始化时显示
 */
public class PrivacyHelper {

    public static boolean isPrivacyEnabled() {
        return BBPrivacy.getDefault().getCurrentConfig() != null;
    }
}
