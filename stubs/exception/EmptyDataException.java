package exception;

/**
 * Stand-in for the request-cache library's exception (the library is not served): thrown when a
 * cache-only read finds nothing under the key.
 */
public class EmptyDataException extends RuntimeException {
    public EmptyDataException(String message) {
        super(message);
    }
}
