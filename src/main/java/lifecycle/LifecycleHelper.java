/*
 * Two static forwarders that do nothing when either argument is null.
 */
package lifecycle;

import android.content.Context;

import com.ralbetec.android.analysis.interfaces.IBBUmengAnalysis;

/**
 * Maps a module's activity start/stop to the analysis session calls (resume/pause).
 */
public class LifecycleHelper {

    public static void onStart(IBBUmengAnalysis analysis, Context context) {
        if (analysis != null && context != null) {
            // Start maps to onResume, so the analysis session opens as the activity becomes
            // visible.
            analysis.onResume(context);
        }
    }

    public static void onStop(IBBUmengAnalysis analysis, Context context) {
        if (analysis != null && context != null) {
            analysis.onPause(context);
        }
    }
}
