/*
 * Callback reporting that a view became visible or hidden, with an integer code for the reason of
 * the change.
 */
package app.popup;

import android.view.View;

public interface ViewVisibilityListener {
    void onVisibilityChanged(View view, boolean visible, int changedReason);
}
