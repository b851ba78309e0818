/*
 * Returns the most recently stored app version record from the local database and never returns
 * null.
 */
package app.utils;

import com.ralbetec.android.db.DatabaseManager;
import com.ralbetec.jalnoren.base.bean.AppVersionBean;

public class AppVersionUtils {

    public static AppVersionBean getLastAppVersion() {
        AppVersionBean appVersionBean = null;
        try {
            appVersionBean = DatabaseManager
                    .where("")
                    .findLast(AppVersionBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both an empty table and a failed query end here, so callers get an empty record instead
        // of null.
        if (appVersionBean == null) {
            appVersionBean = new AppVersionBean("");
        }

        return appVersionBean;
    }

}
