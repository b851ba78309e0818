/*
 * Decides whether the app is in the foreground. It prefers the activity count from the
 * SettingProvider bean, treating any count above zero as foreground, and falls back to AppUtils
 * when no bean is available.
 */
package com.ralbetec.android.modulebase.library.util;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.modulebase.library.bean.SettingProviderBean;
import com.ralbetec.android.modulebase.library.helper.SettingProvider;
import com.ralbetec.android.util.AppUtils;

/**
 * 应用处于前台还是后台的判断助手类
 */
public class ForegroundJudgeHelper {

    public static boolean isForeground() {
        SettingProviderBean settingProviderBean = SettingProvider.getSettingProviderBean(ModuleManager.getAppContext());
        if(settingProviderBean != null) {
            return settingProviderBean.getActivityExistCount() > 0;
        } else {
            return AppUtils.isAppOnForeground(ModuleManager.getAppContext());
        }
    }
}
