/*
 * Holds fixed int constants for three icon names: a banner and two launcher icons.
 */
package com.ralbetec.jalnoren.android.main;

public final class R$mipmap {
    public static final int ic_banner = 2131755033;
    public static final int ic_launcher = 2131755034;
    public static final int ic_launcher_round = 2131755035;

    private R$mipmap() {
    }
}
