/*
 * Holds fixed int constants for three style names: two theme variants and a transparent dialog
 * style.
 */
package com.ralbetec.jalnoren.android.main;

public final class R$style {
    public static final int Ott_Theme = 2132017499;
    public static final int Ott_Theme_Black = 2132017500;
    public static final int TransparentDialog = 2132017982;

    private R$style() {
    }
}
