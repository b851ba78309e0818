/*
 * Callback interface that receives a failure described as one string.
 */
package callback;

public interface ErrorCallback {
    void onFail(String error);
}
