/*
 * Groups static final int constants, one per color name; being compile-time constants, they are
 * copied into any class that uses them, so a changed value only reaches callers once they
 * recompile.
 */
package com.ralbetec.jalnoren.android.main;

public final class R$color {
    public static final int black = 2131099702;
    public static final int purple_200 = 2131100576;
    public static final int purple_500 = 2131100577;
    public static final int purple_700 = 2131100578;
    public static final int replaceable_color_navigation_bar_bg = 2131100580;
    public static final int teal_200 = 2131100613;
    public static final int teal_700 = 2131100614;
    public static final int white = 2131100618;
    public static final int white_1 = 2131100639;
    public static final int white_2 = 2131100640;
    public static final int white_3 = 2131100641;

    /**
     * The private constructor keeps the class from being instantiated; it only carries constants.
     */
    private R$color() {
    }
}
