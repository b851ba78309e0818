/*
 * A screen with one centred text telling the user that storage is low. The app's
 * IResidueMemoryAction decides what the keys and the back button do, and the action is looked up
 * through ResidueMemoryUtils each time.
 */
package com.ralbetec.android.mvp.lowmemory;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ralbetec.android.mvp.library.R;
import com.ralbetec.android.util.IResidueMemoryAction;
import com.ralbetec.android.util.ResidueMemoryUtils;

/**
 * The low-storage screen: started instead of the app when less storage is left than the threshold
 * (ResidueMemoryUtils). It tells the user and hands its keys to the action the app set
 * (ResidueMemoryUtils.setResidueMemoryAction).
 */
public class ResidueMemoryActivity extends Activity {

    private TextView tipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tipView = new TextView(this);
        tipView.setGravity(Gravity.CENTER);
        tipView.setText(R.string.common_residue_memory_tip);
        // The text view is made focusable and then given focus, so key events reach its listener.
        tipView.setFocusable(true);
        tipView.setOnKeyListener((v, keyCode, event) -> {
            IResidueMemoryAction action = ResidueMemoryUtils.getInstance().getResidueMemoryAction();
            // The action is looked up on every key; without one the key isn't consumed and is
            // handled as usual.
            return action != null && action.onKey(v, keyCode, event);
        });
        setContentView(tipView);
        tipView.requestFocus();
    }

    @Override
    public void onBackPressed() {
        IResidueMemoryAction action = ResidueMemoryUtils.getInstance().getResidueMemoryAction();
        // Back closes the screen only when no action is set or the action allows it; otherwise the
        // press is ignored.
        if (action == null || action.canClickBackToExit()) {
            super.onBackPressed();
        }
    }
}
