/*
 * Holds fixed int constants for the two raw assets named splash and video_header.
 */
package com.ralbetec.jalnoren.android.main;

public final class R$raw {
    public static final int splash = 2131886084;
    public static final int video_header = 2131886085;

    private R$raw() {
    }
}
