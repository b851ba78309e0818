/*
 * Static helpers that pass a popup window's release, pause and resume on to the window's matching
 * methods. Each takes a lifecycle owner alongside the window and calls the window directly.
 */
package app.popup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.ralbetec.jalnoren.android.videoplay.interfaces.IPopupWindow;

public final class PopupLifecycleBinder {

    public static void releasePopup(IPopupWindow window, final @NonNull LifecycleOwner lifecycleOwner) {
        window.release();
    }

    public static void pausePopup(IPopupWindow window, final @NonNull LifecycleOwner lifecycleOwner) {
        window.onPause();
    }

    public static void resumePopup(IPopupWindow window, final @NonNull LifecycleOwner lifecycleOwner) {
        window.onResume();
    }

}
