/*
 * One-method interface: the error state calls retry(), passing nothing and expecting no result.
 */
package app.pagestate;

/**
 * Called when the user asks a page in its error state to load again.
 */
public interface RetryCallback {
    void retry();
}
