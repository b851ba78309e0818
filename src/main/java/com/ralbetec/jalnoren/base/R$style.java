/*
 * Holds int keys for style and theme resources, passed wherever Android takes a style key, such as
 * a theme or the theme argument of a dialog; the fields are compile-time constants.
 */
package com.ralbetec.jalnoren.base;

public final class R$style {
    /**
     * TransparentTheme (2132017983) comes first because its name begins with an uppercase letter,
     * and its key sits 455 below account_base_TranslucentActivity (2132018438).
     */
    public static final int TransparentTheme = 2132017983;
    public static final int account_base_TranslucentActivity = 2132018438;
    public static final int activity_transparent = 2132018439;
    public static final int audio_theme_style_tabLayout = 2132018440;
    public static final int base_focused_border_style = 2132018441;
    public static final int base_view_focused_style = 2132018442;
    /**
     * common_dialog (2132018447) is not adjacent to the other dialog styles; only the four from
     * common_flow_check_dialog to common_parent_check_dialog (2132018450 to 2132018453) run
     * without gaps.
     */
    public static final int common_dialog = 2132018447;
    public static final int common_flow_check_dialog = 2132018450;
    public static final int common_flow_check_dialog_transparent = 2132018451;
    public static final int common_login_check_dialog = 2132018452;
    public static final int common_parent_check_dialog = 2132018453;
    public static final int common_style_tabLayout = 2132018455;
    public static final int common_translucent_dialog = 2132018457;
    public static final int item_album_no_style = 2132018461;
    public static final int item_banner_serial_style = 2132018462;
    public static final int item_head_title_text_style = 2132018463;
    public static final int item_text_second_title = 2132018464;
    public static final int item_text_style = 2132018465;
    public static final int main_tv_entrance_style = 2132018466;
    public static final int push_PopupTheme = 2132018467;
    public static final int tv_focused_style = 2132018469;
    public static final int video_card_view_style = 2132018470;

    private R$style() {
    }
}
