/*
 * A single method, so an implementation has only to supply the length.
 */
package app.download;

/**
 * Callback attached to a DownloadTask; it reports the total length the task is fetching.
 */
public interface TaskCallback {
    long getLength();
}
