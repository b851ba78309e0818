/*
 * Holds fixed int constants for the app name and the labels used by the exit prompt.
 */
package com.ralbetec.jalnoren.android.main;

public final class R$string {
    public static final int app_name = 2131951665;
    public static final int label_cancel = 2131951885;
    public static final int label_exit = 2131951886;
    public static final int label_exit_app = 2131951887;

    private R$string() {
    }
}
