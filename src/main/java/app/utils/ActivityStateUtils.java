/*
 * Treats an activity as unusable when it is null or already destroyed; an activity that is
 * finishing but not yet destroyed still counts as valid.
 */
package app.utils;

import android.app.Activity;

public class ActivityStateUtils {

    public static boolean isActivityInvalid(Activity activity) {
        if (activity == null) {
            return true;
        }

        if (activity.isDestroyed()) {
            return true;
        }

        return false;
    }

}
