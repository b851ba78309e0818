/*
 * Four outcome callbacks; only cancel carries data, its flag separating user cancels from others.
 */
package app.parentcheck;

/**
 * Result of the parent check dialog: passed, failed, shown, or cancelled (by the user when true).
 */
public interface ParentCheckListener {
    void onSuccess();

    void onFailure();

    void onShow();

    void cancel(boolean byUser);
}
