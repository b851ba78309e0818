/*
 * Lifecycle states of a download; NOT_FOUND marks a URL the manager has no task for.
 */
package app.download2;

public enum DownloadState {
    PENDING,
    DOWNLOADING,
    PAUSED,
    COMPLETED,
    CANCELED,
    FAILED, NOT_FOUND
}
