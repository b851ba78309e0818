/*
 * Builds the network error log path once, under the app's OBB directory.
 */
package developer.settings;

import com.ralbetec.android.base.ModuleManager;

public class NetErrorLog {
    public static final String LOG_PATH = ModuleManager.getAppContext().getObbDir() + "/netErrLog.log";

}
