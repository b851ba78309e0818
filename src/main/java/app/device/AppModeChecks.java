/*
 * Reports whether the global ModeManager's current mode equals AppMode.ER_GE_JOJO.
 */
package app.device;

import app.pagestate.AppMode;
import app.mode.ModeManager;

public class AppModeChecks {
    public static boolean isJojoMode() {
        return ModeManager.getInstance().getMode() == AppMode.ER_GE_JOJO;
    }
}
