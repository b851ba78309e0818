/*
 * isCancelled reports the mark that cancel sets and reset clears, so one task can be run again.
 */
package callback;

/**
 * A download task, or the callback that follows it, that can be cancelled and made ready again.
 */
public interface Cancelable {
    void cancel();

    boolean isCancelled();

    /** Clears the cancelled mark so the task can run again. */
    void reset();
}
