/*
 * Each outcome method takes its own argument: the result, the failure with a flag, or the
 * cancellation.
 */
package callback;

/**
 * Outcome of a download whose result is a T; onFinished follows each of the others.
 */
public interface FileCallback<T> {
    void onSuccess(T result);

    void onError(Throwable throwable, boolean isOnCallback);

    void onCancelled(CancelException cancelException);

    void onFinished();
}
