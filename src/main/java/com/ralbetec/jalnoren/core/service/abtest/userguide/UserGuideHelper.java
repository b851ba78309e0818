/*
 * Turns each table-screen answer into one analytics event through AnalysisManager. The event id
 * comes from a string resource and the parameter key is always "user_guide".
 */
package com.ralbetec.jalnoren.core.service.abtest.userguide;

import com.ralbetec.jalnoren.core.AppContext;
import com.ralbetec.jalnoren.core.service.R;
import com.ralbetec.jalnoren.core.service.analysis.AnalysisManager;

/**
 * Reports how the user answered the A/B table screen (a user guide): its content clicked, or the
 * screen dismissed. Each answer goes out as the action code of a UserGuidePostReq.
 */
public class UserGuideHelper {
    static final String ACTION_TABLE_SCREEN_CLICK = "TableScreenClick";
    static final String ACTION_TABLE_SCREEN_DISMISS = "TableScreenDismiss";

    /**
     * The onTableScreenContentClick and onTableScreenDismiss aliases lead here and to
     * onTableScreenDismissed, so every path sends one of the two action constants.
     */
    public static void onTableScreenClicked() {
        report(new UserGuidePostReq(ACTION_TABLE_SCREEN_CLICK));
    }

    public static void onTableScreenDismissed() {
        report(new UserGuidePostReq(ACTION_TABLE_SCREEN_DISMISS));
    }

    public static void onTableScreenContentClick() {
        onTableScreenClicked();
    }

    public static void onTableScreenDismiss() {
        onTableScreenDismissed();
    }

    /**
     * The request object is used only for its ActionCode, which becomes the event's value. The
     * application context both sends the event and resolves the event-id string.
     */
    private static void report(UserGuidePostReq req) {
        AnalysisManager.getInstance().trackEvent(AppContext.getContext(),
                AppContext.getContext().getString(R.string.modulebase_analyse_table_screen), "user_guide", req.ActionCode);
    }
}
