/*
 * One volatile flag that starts false and can only turn true.
 */
package standard;

/**
 * Remembers, for this run of the app, that the outcome of a standard video (standard type 1) has
 * been recorded: its first play failed or reached the end. Later plays leave the mark as it is.
 */
public class StandardVideoHelper {
    private static volatile boolean marked;

    public static boolean isMarked() {
        return marked;
    }

    public static void markFailed() {
        marked = true;
    }

    public static void setCompleted(boolean completed) {
        // Example: setCompleted(false) after markFailed keeps true; this never clears the mark.
        marked = marked || completed;
    }
}
