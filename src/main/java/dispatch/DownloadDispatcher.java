/*
 * Starts an xUtils GET download for the given params, forwards each xUtils callback to the
 * project's CancellableDownloadCallback, and returns a project Cancelable that controls the xUtils
 * task.
 */
package dispatch;

import android.content.Context;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

import callback.CancelException;
import callback.Cancelable;
import download.CancellableDownloadCallback;

/**
 * Hands download requests to the xUtils HTTP engine (initialised by DownloadServicePresenter.init
 * through x.Ext.init) and passes its events on to the project's download callback.
 */
public class DownloadDispatcher {

    private static final DownloadDispatcher INSTANCE = new DownloadDispatcher();

    /**
     * One shared dispatcher; it keeps no state of its own, so every call goes straight to
     * x.http().
     */
    public static DownloadDispatcher getInstance() {
        return INSTANCE;
    }

    public static Context getContext() {
        // x.app() is the Application given to x.Ext.init.
        return x.app();
    }

    public Cancelable enqueue(RequestParams params, final CancellableDownloadCallback callback) {
        // The request starts as soon as get is called; the returned xUtils task is kept only so
        // the wrapper below can cancel or query it.
        final Callback.Cancelable task = x.http().get(params, new Callback.ProgressCallback<File>() {
            // The queued-waiting stage is not forwarded, so the project callback first hears
            // onStart.
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                callback.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                callback.onLoading(total, current, isDownloading);
            }

            @Override
            public void onSuccess(File result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // xUtils' CancelledException becomes the project's CancelException, and only its
                // message is kept.
                callback.onCancelled(new CancelException(cex.getMessage()));
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }
        });
        // cancel and isCancelled delegate to the xUtils task; reset does nothing.
        return new Cancelable() {
            @Override
            public void cancel() {
                task.cancel();
            }

            @Override
            public boolean isCancelled() {
                return task.isCancelled();
            }

            @Override
            public void reset() {
                // A request xUtils has cancelled cannot run again; the caller enqueues a new one.
            }
        };
    }
}
