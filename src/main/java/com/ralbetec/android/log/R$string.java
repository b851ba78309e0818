/*
 * Holds an integer string-resource ID; the private constructor prevents instantiation.
 */
package com.ralbetec.android.log;

public final class R$string {
    public static final int bb_app_language = 2131951672;

    private R$string() {
    }
}
