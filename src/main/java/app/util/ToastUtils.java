/*
 * Immutable one-field event: the flag is fixed at construction and only read through isPassed.
 */
package app.util;

/**
 * Event posted by the parent check dialog: true when it shows, false when it is dismissed.
 */
public class ToastUtils {
    private final boolean passed;

    public ToastUtils(boolean passed) {
        this.passed = passed;
    }

    public boolean isPassed() {
        return passed;
    }
}
