/*
 * Tells the media loader how many times and how soon to retry a failed load, and when to switch to
 * a fallback instead. Retry counts come from a fixed value or, with the no-argument constructor,
 * from the data type. Errors that retrying cannot cure get no retry delay, while the rest wait
 * longer the more often they have failed. Only a small set of HTTP status codes leads to a
 * fallback, and another location is preferred over another track.
 */
package app.media.source;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.upstream.DataSourceException;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.Loader;

import java.io.FileNotFoundException;
import java.io.IOException;

public class RetryErrorPolicy implements LoadErrorHandlingPolicy {

    private final int fixedRetryCount;

    public RetryErrorPolicy(){
        // -1 is the marker that getMinimumLoadableRetryCount reads as "use the per-type defaults".
        this(-1);
    }

    public RetryErrorPolicy(int fixedRetryCount) {
        this.fixedRetryCount = fixedRetryCount;
    }

    @Override
    public void onLoadTaskConcluded(long loadTaskId) {
        LoadErrorHandlingPolicy.super.onLoadTaskConcluded(loadTaskId);
    }

    @Override
    public int getMinimumLoadableRetryCount(int dataType) {
        // -1 means no fixed count was given: pick the default for the data type
        if (fixedRetryCount == -1) {
            // Progressive live media gets six retries; every other type gets three.
            return (dataType == C.DATA_TYPE_MEDIA_PROGRESSIVE_LIVE) ? 6 : 3;
        }
        return fixedRetryCount;
    }

    @Override
    public long getRetryDelayMsFor(LoadErrorInfo loadErrorInfo) {
        IOException exception = loadErrorInfo.exception;
        // C.TIME_UNSET tells the loader not to retry, since parse errors, missing files, blocked
        // cleartext, loader bugs and out-of-range reads would fail the same way again. Otherwise
        // the delay grows by 1000 ms per earlier error, capped at 5000: error 1 waits 0, error 3
        // waits 2000 and error 7 waits 5000.
        return exception instanceof ParserException
                || exception instanceof FileNotFoundException
                || exception instanceof HttpDataSource.CleartextNotPermittedException
                || exception instanceof Loader.UnexpectedLoaderException
                || DataSourceException.isCausedByPositionOutOfRange(exception)
                ? C.TIME_UNSET
                : Math.min((loadErrorInfo.errorCount - 1) * 1000, 5000);
    }

    @Nullable
    @Override
    public LoadErrorHandlingPolicy.FallbackSelection getFallbackSelectionFor(
            LoadErrorHandlingPolicy.FallbackOptions fallbackOptions, LoadErrorHandlingPolicy.LoadErrorInfo loadErrorInfo) {
        // Non-fatal errors return null, so the loader keeps retrying per getRetryDelayMsFor and
        // excludes nothing.
        if (!isFatalHttpError(loadErrorInfo.exception)) {
            return null;
        }
        if (fallbackOptions.isFallbackAvailable(FALLBACK_TYPE_LOCATION)) {
            // Excludes the failing location for five minutes (300000 ms); a track exclusion below
            // lasts one minute (60000 ms).
            return new LoadErrorHandlingPolicy.FallbackSelection(FALLBACK_TYPE_LOCATION, 5 * 60 * 1000);
        } else if (fallbackOptions.isFallbackAvailable(FALLBACK_TYPE_TRACK)) {
            return new LoadErrorHandlingPolicy.FallbackSelection(FALLBACK_TYPE_TRACK, 60 * 1000);
        } else {
            return null;
        }
    }

    protected boolean isFatalHttpError(IOException exception) {
        // Only HTTP status failures qualify, so timeouts and other I/O errors never lead to a
        // fallback.
        if (!(exception instanceof HttpDataSource.InvalidResponseCodeException)) {
            return false;
        }
        HttpDataSource.InvalidResponseCodeException responseCodeException = (HttpDataSource.InvalidResponseCodeException) exception;
        int responseCode = responseCodeException.responseCode;
        // A 403 or 404 is fatal here, while a 401 or 502 is not and is only retried.
        return responseCode == 403
                || responseCode == 404
                || responseCode == 410
                || responseCode == 416
                || responseCode == 500
                || responseCode == 503;
    }

}
