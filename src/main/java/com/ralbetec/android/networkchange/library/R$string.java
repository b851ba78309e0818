/*
 * Holds a generated resource id constant for the app-language string.
 */
package com.ralbetec.android.networkchange.library;

public final class R$string {
    private R$string() {
    }

    public static final int bb_app_language = 2131951672;
}
