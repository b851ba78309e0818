/*
 * Holds integer resource IDs as static final int constants, each a key that Android's
 * Resources.getInteger looks up in the app's packaged resource table to return the configured int
 * value. Because every initializer is a constant, javac copies the numbers into each class that
 * reads them, so a changed value reaches those classes only after they are recompiled.
 */
package com.ralbetec.android.browser.webkit;

public final class R$integer {
    public static final int abc_config_activityDefaultDur = 2131492864;
    public static final int abc_config_activityShortDur = 2131492865;
    public static final int app_bar_elevation_anim_duration = 2131492866;
    public static final int bottom_sheet_slide_duration = 2131492867;
    public static final int cancel_button_image_alpha = 2131492868;
    public static final int config_tooltipAnimTime = 2131492871;
    public static final int design_snackbar_text_max_lines = 2131492872;
    public static final int design_tab_indicator_anim_duration_ms = 2131492873;
    /**
     * hide_password_duration and show_password_duration are separate entries, so each lookup
     * returns its own value and editing one leaves the other unchanged.
     */
    public static final int hide_password_duration = 2131492876;
    public static final int mtrl_badge_max_character_count = 2131492950;
    public static final int mtrl_btn_anim_delay_ms = 2131492951;
    public static final int mtrl_btn_anim_duration_ms = 2131492952;
    public static final int mtrl_calendar_header_orientation = 2131492953;
    public static final int mtrl_calendar_selection_text_lines = 2131492954;
    public static final int mtrl_calendar_year_selector_span = 2131492955;
    public static final int mtrl_card_anim_delay_ms = 2131492956;
    public static final int mtrl_card_anim_duration_ms = 2131492957;
    public static final int mtrl_chip_anim_duration = 2131492958;
    public static final int mtrl_tab_indicator_anim_duration_ms = 2131492967;
    public static final int show_password_duration = 2131492972;
    /**
     * Shares its name stem with R$string.status_bar_notification_info_overflow.
     */
    public static final int status_bar_notification_info_maxnum = 2131492975;

    /**
     * The private constructor blocks instantiation; the class only carries the constants.
     */
    private R$integer() {
    }
}
