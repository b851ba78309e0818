/*
 * Handles the reminder dialog's buttons by their action codes and stores the "no remind" flag as a
 * boolean in private shared preferences under "distance_dialog".
 */
package com.ralbetec.jalnoren.core.service.appconfig.distancedialog;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.ralbetec.jalnoren.core.AppContext;
import com.ralbetec.jalnoren.core.service.RouterManager;

/**
 * What the buttons of the distance (eye-distance) reminder do, and the user's "don't remind me
 * again" choice.
 */
public class DistanceDialogManager {
    static final String ACTION_CLOSE_DIALOG = "CloseDialog";
    static final String ACTION_NO_REMIND = "NoRemind";
    static final String PREFS = "distance_dialog";
    static final String KEY_NO_REMIND = "no_remind";

    private static final DistanceDialogManager INSTANCE = new DistanceDialogManager();

    private DistanceDialogManager() {
    }

    public static DistanceDialogManager getInstance() {
        return INSTANCE;
    }

    /**
     * "NoRemind" saves the choice; another action than "CloseDialog" opens the route in Arg1, if
     * it has one. Every button then closes the reminder.
     */
    public void handleButtonClick(DialogFragment dialog, DistanceDialogButtonBean button) {
        // The action-code checks use equals on the constant, so a null action code falls through
        // to the else branch instead of throwing.
        if (ACTION_NO_REMIND.equals(button.getActionCode())) {
            saveNoRemind();
        } else if (!ACTION_CLOSE_DIALOG.equals(button.getActionCode()) && !TextUtils.isEmpty(button.getArg1())) {
            RouterManager.getInstance().build(button.getArg1()).navigation();
        }
        // Dismiss runs after any saving or routing, so the reminder closes on every path,
        // including the "no remind" path.
        dialog.dismiss();
    }

    public void saveNoRemind() {
        // apply writes asynchronously, and a later read in the same process already sees true. The
        // flag is only ever set here, never cleared.
        AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_NO_REMIND, true).apply();
    }
}
