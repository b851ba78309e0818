/*
 * Records a table-screen button click through AnalysisManager and then closes the dialog and stops
 * its tip sound through TipMp3Player.
 */
package com.ralbetec.jalnoren.core.service.appconfig.tablescreen;

import android.support.v4.app.DialogFragment;

import com.ralbetec.jalnoren.core.AppContext;
import com.ralbetec.jalnoren.core.service.R;
import com.ralbetec.jalnoren.core.service.analysis.AnalysisManager;
import com.ralbetec.jalnoren.core.service.util.mp3.TipMp3Player;

/**
 * What the buttons of the older table screen (app config) do: the click is recorded under the
 * button's action code and the screen closes.
 */
public class TableScreenActions {
    private static final TableScreenActions INSTANCE = new TableScreenActions();

    private TableScreenActions() {
    }

    public static TableScreenActions getInstance() {
        return INSTANCE;
    }

    public void handleAction(DialogFragment dialog, TableScreenButtonBean button) {
        // The event id is the table-screen string resource, the key is "table_click" and the value
        // is the button's action code. Buttons with the same code cannot be told apart in the
        // statistics.
        AnalysisManager.getInstance().recordEvent(AppContext.getContext(),
                AppContext.getContext().getString(R.string.modulebase_analyse_table_screen), "table_click", button.getActionCode());
        dialog.dismiss();
        // The sound is destroyed after the dismiss call. Code that closes the dialog another way
        // has to call onDialogClosed itself to stop it.
        onDialogClosed();
    }

    /** The screen is gone: its sound stops with it. */
    public void onDialogClosed() {
        TipMp3Player.destroy();
    }
}
