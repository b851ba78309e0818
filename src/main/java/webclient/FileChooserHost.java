package webclient;

import android.net.Uri;

/**
 * The page's chrome client as the hosting screen sees it: the file chooser it completes with the
 * user's choice, and the load progress.
 */
public interface FileChooserHost {
    /** Hands the picked files to the waiting page. */
    void onFilesSelected(Uri[] filePathCallbackArray);

    /** Completes the chooser from an activity result (1002 = camera capture). */
    void onFileChosenResult(int resultCode, Uri[] targetResult);

    /** Answers the waiting page with no file. */
    void clearPendingCallbacks();

    /** The page's load progress in percent. */
    int getProgress();
}
