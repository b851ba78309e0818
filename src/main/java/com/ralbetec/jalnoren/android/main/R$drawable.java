/*
 * Holds one static final int per drawable name, such as the exit dialog button states, the splash
 * images and launcher layers; each value is a fixed compile-time constant that callers inline when
 * compiled.
 */
package com.ralbetec.jalnoren.android.main;

public final class R$drawable {
    public static final int bg_dialog_exit = 2131230900;
    public static final int btn_dialog_exit = 2131230912;
    public static final int btn_dialog_exit_color_selector = 2131230913;
    public static final int btn_dialog_exit_selected = 2131230914;
    public static final int btn_dialog_exit_statue_selector = 2131230915;
    public static final int common_splash_bg = 2131231051;
    public static final int common_splash_icon = 2131231052;
    public static final int ic_launcher_background = 2131231199;
    public static final int ic_launcher_default = 2131231200;
    public static final int ic_launcher_foreground = 2131231201;
    public static final int main_splash = 2131231419;
    public static final int splash_main_dangbei_logo = 2131231588;

    /**
     * Private and empty, so no instance of this constant holder can be created from outside.
     */
    private R$drawable() {
    }
}
