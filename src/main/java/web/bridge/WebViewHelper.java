/*
 * Shows a view as an overlay and reports its closing through WebViewCallback.
 */
package web.bridge;

import android.view.View;

public interface WebViewHelper {
    void showOverlay(View view, WebViewCallback cb);

    void onDismiss();

    interface WebViewCallback {
        void onOverlayClosed();
    }
}
