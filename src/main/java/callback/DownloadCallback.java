/*
 * T appears in no method here; it only ties the callback to its result type.
 */
package callback;

/**
 * Progress of a download whose result is a T.
 */
public interface DownloadCallback<T> {
    void onStart();

    /** length is the total size, value the bytes so far. */
    void onLoading(long length, long value, boolean isDownloading);
}
