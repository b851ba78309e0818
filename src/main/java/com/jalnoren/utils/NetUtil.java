/*
 * Answers whether the app may go online: it must be connected at all, and may use mobile data only
 * when the app-wide playback setting allows it.
 */
package com.jalnoren.utils;

import com.jalnoren.app.App;
import com.ralbetec.android.modulebase.library.helper.SettingHelper;
import com.ralbetec.android.util.NetworkUtils;

/**
 * 网络状态
 */
public class NetUtil {

    public static boolean isNetActive() {
        // Checked through the app context on every call.
        return NetworkUtils.isConnected(App.get());
    }

    /**
     * Whether playback may use mobile data (the app-wide setting).
     */
    public static boolean canUseTraffic() {
        return SettingHelper.getDefault().isCan4GOnPlayWholeApp();
    }

    /**
     * Connected, and on mobile data only when that is allowed.
     */
    public static boolean canNetUse() {
        return isNetActive() && (!NetworkUtils.isMobilePhoneFlow() || canUseTraffic());
    }
}
