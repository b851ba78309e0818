/*
 * Holds int keys for color resources; each is a lookup key for Android's color getters such as
 * Resources.getColor, never an ARGB value, so drawing with the raw number gives a wrong color.
 */
package com.ralbetec.jalnoren.base;

public final class R$color {
    public static final int black = 2131099702;
    public static final int common_entrance_text_color_selector = 2131099775;
    public static final int common_highlight_color = 2131099785;
    public static final int common_item_head_title_text_color = 2131099786;
    public static final int common_item_second_text_color = 2131099787;
    public static final int common_item_text_color = 2131099788;
    public static final int common_item_video_tag_text_color = 2131099789;
    public static final int common_main_color = 2131099790;
    public static final int common_privacy_webview_tab_select = 2131099791;
    public static final int common_second_color = 2131099795;
    /**
     * purple_200 to purple_700 take 2131100576 to 2131100578, and teal_200 and teal_700 take
     * 2131100613 and 2131100614.
     */
    public static final int purple_200 = 2131100576;
    public static final int purple_500 = 2131100577;
    public static final int purple_700 = 2131100578;
    public static final int replaceable_color_tab_selected = 2131100583;
    public static final int replaceable_color_tab_unselected = 2131100584;
    public static final int teal_200 = 2131100613;
    public static final int teal_700 = 2131100614;
    public static final int white = 2131100618;

    private R$color() {
    }
}
