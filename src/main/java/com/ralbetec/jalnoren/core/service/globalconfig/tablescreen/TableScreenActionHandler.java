/*
 * Turns a click on a table-screen button into an analytics event, an optional route jump and the
 * closing of the dialog. It then stops the tip sound through onDialogClose. One shared instance
 * serves every dialog and holds no state, so calls from different dialogs do not affect each
 * other.
 */
package com.ralbetec.jalnoren.core.service.globalconfig.tablescreen;

import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.ralbetec.jalnoren.core.AppContext;
import com.ralbetec.jalnoren.core.service.R;
import com.ralbetec.jalnoren.core.service.RouterManager;
import com.ralbetec.jalnoren.core.service.analysis.AnalysisManager;
import com.ralbetec.jalnoren.core.service.globalconfig.tablescreen.utils.TableScreenConfigBean;
import com.ralbetec.jalnoren.core.service.util.mp3.TipMp3Player;

/**
 * What the buttons of the table screen (the global-config pop-up) do, and the end of that screen.
 */
public class TableScreenActionHandler {
    /**
     * Compared with equals, so case and spacing must match exactly.
     */
    static final String ACTION_CLOSE_DIALOG = "CloseDialog";

    private static final TableScreenActionHandler INSTANCE = new TableScreenActionHandler();

    private TableScreenActionHandler() {
    }

    public static TableScreenActionHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Records the click under the button's title; a button other than "CloseDialog" opens the
     * route in its arg1, if it has one. Every button then closes the screen.
     */
    public void handleButtonAction(DialogFragment dialog, TableScreenConfigBean.ButtonListBean button) {
        AnalysisManager.getInstance().recordEvent(AppContext.getContext(),
                AppContext.getContext().getString(R.string.modulebase_analyse_table_screen), "table_click", button.getButtonTitle());
        // Example: action "Open" with arg1 set navigates to arg1. "CloseDialog", or any action
        // with an empty arg1, skips navigation but is still recorded and closed below.
        if (!ACTION_CLOSE_DIALOG.equals(button.getActionCode()) && !TextUtils.isEmpty(button.getArg1())) {
            RouterManager.getInstance().build(button.getArg1()).navigation();
        }
        // On every path the dialog is dismissed first, then the sound stops.
        dialog.dismiss();
        onDialogClose();
    }

    /** The screen is gone: its sound (the config's audioUrl) stops with it. */
    public void onDialogClose() {
        TipMp3Player.destroy();
    }
}
