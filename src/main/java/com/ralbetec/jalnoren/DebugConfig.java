/*
 * Reads FLAG_DEBUGGABLE from the running application's info through AppContext, so the answer
 * follows the installed package's manifest flag. It returns false while no context is set.
 */
package com.ralbetec.jalnoren;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.ralbetec.jalnoren.core.AppContext;

/**
 * Whether the app runs as a debug build: the debuggable flag of the running application.
 */
public final class DebugConfig {

    private DebugConfig() {
    }

    public static boolean isDebug() {
        Context context = AppContext.getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
