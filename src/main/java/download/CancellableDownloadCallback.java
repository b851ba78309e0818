/*
 * Serves as a download callback whose progress, result and lifecycle hooks do nothing, while it
 * keeps a cancel flag and forwards cancel() to an attached Cancelable task; subclasses override
 * the hooks and read the state stored via setState.
 */
package download;

import android.util.Log;

import java.io.File;

import callback.Cancelable;
import callback.CancelException;
import callback.DownloadCallback;
import callback.FileCallback;
import state.DownloadState;

/**
 * 可取消的下载任务callback
 */
public class CancellableDownloadCallback implements DownloadCallback<File>, FileCallback<File>, Cancelable {
    /**
     * Optional state stored from outside for subclasses to read; it stays null until setState is
     * called.
     */
    private DownloadState state;
    private Cancelable task;
    private boolean cancelled = false;

    @Override
    public void onLoading(long length, long value, boolean isDownloading) {

    }


    @Override
    public void onSuccess(File file) {

    }

    @Override
    public void cancel() {
        // The flag is set before forwarding, so isCancelled is true even when no task is attached
        // yet.
        cancelled = true;
        if (task != null) {
            task.cancel();
        }
    }
    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void reset() {
        this.cancelled = false;
    }

    @Override
    public void onCancelled(CancelException cancelException) {
        Log.e("CancelledException","取消任务");
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onError(Throwable throwable, boolean isOnCallback) {

    }

    public DownloadState getState() {
        return this.state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }
    public void setTask(Cancelable task) {
        this.task = task;
    }

}
