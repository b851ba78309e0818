/*
 * Holds int keys for dimension resources. A key is not a size: the pixel value comes from
 * Resources.getDimension or getDimensionPixelSize at run time, for the density of the device. The
 * keys are compile-time constants, so classes that read them keep their own copies of the numbers.
 */
package com.ralbetec.jalnoren.base;

public final class R$dimen {
    public static final int common_album_no_margin_bottom = 2131165270;
    public static final int common_album_no_margin_left = 2131165271;
    public static final int common_album_no_padding = 2131165272;
    public static final int common_album_no_padding_vertical = 2131165273;
    public static final int common_dimen_round_corner_album_recommend = 2131165278;
    public static final int common_dimen_round_corner_banner_above = 2131165279;
    public static final int common_dimen_round_corner_banner_below = 2131165280;
    public static final int common_dimen_round_corner_content_category = 2131165281;
    public static final int common_dimen_round_corner_promote = 2131165282;
    public static final int common_dimen_round_corner_scene = 2131165283;
    public static final int common_dimen_round_corner_size = 2131165284;
    public static final int common_dimen_round_corner_size_test = 2131165285;
    public static final int common_dimen_round_corner_video = 2131165286;
    /**
     * The suffix in a name is not the key: common_dp_15 is 2131165290 and common_dp_16 is
     * 2131165291, but common_dp_40 jumps to 2131165296, so no key can be worked out from another
     * by arithmetic.
     */
    public static final int common_dp_15 = 2131165290;
    public static final int common_dp_16 = 2131165291;
    public static final int common_dp_40 = 2131165296;
    public static final int common_dp_60 = 2131165299;
    public static final int common_focus_status_item_title_margin_bottom = 2131165303;
    /**
     * The common_focused_border_ keys form ten consecutive values, 2131165304 to 2131165313, in
     * alphabetical name order.
     */
    public static final int common_focused_border_horizontal_width = 2131165304;
    public static final int common_focused_border_padding_bot = 2131165305;
    public static final int common_focused_border_padding_left = 2131165306;
    public static final int common_focused_border_padding_right = 2131165307;
    public static final int common_focused_border_padding_top = 2131165308;
    public static final int common_focused_border_single_page = 2131165309;
    public static final int common_focused_border_size = 2131165310;
    public static final int common_focused_border_size_negative = 2131165311;
    public static final int common_focused_border_test = 2131165312;
    public static final int common_focused_border_width = 2131165313;
    public static final int common_focused_player_size = 2131165314;
    public static final int common_page_engine_video_title_margin_vertical = 2131165318;
    public static final int common_recycle_item_space = 2131165319;
    public static final int common_recycle_padding = 2131165320;
    public static final int common_scene_height = 2131165321;
    public static final int common_scene_width = 2131165322;
    /**
     * common_sp_36 and common_sp_42 are adjacent keys, 2131165340 and 2131165341, although their
     * suffixes differ by 6.
     */
    public static final int common_sp_36 = 2131165340;
    public static final int common_sp_42 = 2131165341;
    public static final int common_sub_page_title_height = 2131165345;
    public static final int common_subtitle_page_item_second_title_height = 2131165346;
    public static final int common_subtitle_page_item_title_height = 2131165347;
    public static final int common_title_height = 2131165351;
    public static final int common_title_icon_size = 2131165352;
    public static final int common_toolbar_height = 2131165355;
    public static final int common_toolbar_height_only = 2131165356;
    /**
     * main_entrance_bg_corner_size (2131166070) and the replace_util_ keys (2131168372 onward) sit
     * far above the common_ range, so the keys are not one dense block.
     */
    public static final int main_entrance_bg_corner_size = 2131166070;
    public static final int replace_util_toast_bottom = 2131168372;
    public static final int replace_util_toast_text_size = 2131168373;

    /**
     * The private constructor stops instantiation; the class exists only to carry these static
     * fields.
     */
    private R$dimen() {
    }
}
