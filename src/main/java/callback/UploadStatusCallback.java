/*
 * Carries no status value, so the listener learns only that a request ended.
 */
package callback;

/**
 * Told each time one analytics upload request has finished, successfully or not.
 */
public interface UploadStatusCallback {
    void onceRequestOverStatusCallBack();
}
