/*
 * Being a RuntimeException, it needs no throws clause wherever it is thrown or passed.
 */
package callback;

/**
 * Handed to FileCallback.onCancelled when a download was cancelled.
 */
public class CancelException extends RuntimeException {
    public CancelException(String message) {
        super(message);
    }
}
