/*
 * Response subscriber that adds logging under a tag and cache key after the base handling: each
 * delivered response goes to NetworkLogger.logResult and each error to NetworkLogger.logError.
 */
package app.network.log;

import com.ralbetec.jalnoren.network.ApiResponse;
import com.ralbetec.jalnoren.network.ResponseSubscriber;

import io.reactivex.exceptions.CompositeException;

import java.util.List;

public abstract class LoggingSubscriber<T> extends ResponseSubscriber<T> {

    private String tag;
    private String cacheKey;

    public LoggingSubscriber(String tag, String cacheKey) {
        this.tag = tag;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // A CompositeException holding at least one inner exception is not logged; any other
        // error, or an empty composite, is logged by its toString.
        if (e instanceof CompositeException) {
            List<Throwable> list = ((CompositeException) e).getExceptions();
            if (list.size() > 0) {
                return;
            }
        }
        NetworkLogger.logError(tag, e.toString());
    }

    @Override
    public void onNext(ApiResponse<T> response) {
        // Base handling runs first, then the result is logged.
        super.onNext(response);
        NetworkLogger.logResult(tag, cacheKey, response);
    }
}
