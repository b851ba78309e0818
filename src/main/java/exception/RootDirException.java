/*
 * Unchecked, so it can be thrown from setup code without a throws clause.
 */
package exception;

/**
 * Thrown when the key-value store is set up without a root folder.
 */
public class RootDirException extends RuntimeException {
    public RootDirException(String message) {
        super(message);
    }
}
