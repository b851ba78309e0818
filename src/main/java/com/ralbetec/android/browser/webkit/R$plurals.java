/*
 * Holds one plurals resource ID, read through Resources.getQuantityString with a count.
 */
package com.ralbetec.android.browser.webkit;

public final class R$plurals {
    public static final int mtrl_badge_content_description = 2131820546;

    private R$plurals() {
    }
}
