/*
 * Callback with two outcomes and no payload: implementers get either a failure or a success
 * notice.
 */
package callback2;

public interface ResultCallback {
    void onFail();

    void onSuccess();
}
