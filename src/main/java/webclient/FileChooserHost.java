package webclient;

import android.net.Uri;

/**
 * The page's file chooser as the hosting screen completes it with the user's choice.
 */
public interface FileChooserHost {
    /** Hands the picked files to the waiting page. */
    void onFilesSelected(Uri[] filePathCallbackArray);

    /** Completes the chooser from an activity result (1002 = camera capture). */
    void onFileChosenResult(int resultCode, Uri[] targetResult);

    /** Answers the waiting page with no file. */
    void clearPendingCallbacks();
}
