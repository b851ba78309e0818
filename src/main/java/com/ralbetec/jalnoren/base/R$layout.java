/*
 * Holds int keys for layout resources, the values that LayoutInflater.inflate and
 * Activity.setContentView take to build a view tree. The values rise in name order and are
 * compile-time constants, so the code that reads them keeps copies made when it was compiled.
 */
package com.ralbetec.jalnoren.base;

public final class R$layout {
    public static final int activity_main = 2131623973;
    public static final int activity_privacy_webview = 2131623976;
    /**
     * The four common_dialog_ layouts take 2131624045 to 2131624048 without a gap.
     */
    public static final int common_dialog_parent_check = 2131624045;
    public static final int common_dialog_permission_alert = 2131624046;
    public static final int common_dialog_privace_alert = 2131624047;
    public static final int common_dialog_quit_screen = 2131624048;
    public static final int common_focus_status_view_player = 2131624051;
    public static final int common_item_title = 2131624056;
    public static final int common_layout_refresh_footer = 2131624057;
    public static final int common_layout_tv_refresh_footer = 2131624059;
    /**
     * The eight common_page_engine_item_ layouts are contiguous, 2131624061 to 2131624068, and
     * media_album_vertical_image_1a follows media_album_vertical_image by exactly one (2131624063,
     * 2131624064).
     */
    public static final int common_page_engine_item_banner_3a4 = 2131624061;
    public static final int common_page_engine_item_imm_other = 2131624062;
    public static final int common_page_engine_item_media_album_vertical_image = 2131624063;
    public static final int common_page_engine_item_media_album_vertical_image_1a = 2131624064;
    public static final int common_page_engine_item_media_content_category = 2131624065;
    public static final int common_page_engine_item_scene = 2131624066;
    public static final int common_page_engine_item_title = 2131624067;
    public static final int common_page_engine_item_video_album = 2131624068;
    public static final int common_pager_item = 2131624069;
    public static final int common_pager_item_temp = 2131624070;
    public static final int common_permission_tips = 2131624071;
    public static final int common_promote_page_item = 2131624073;
    public static final int common_promote_two_column_page_item = 2131624074;
    public static final int common_residue_memory_insufficient_activity = 2131624077;
    public static final int common_video_item_title_inner_focus_layout = 2131624082;
    public static final int common_video_item_title_outer_focus_layout = 2131624083;
    /**
     * The common_view_ layouts at 2131624085 to 2131624087 are adjacent, then 2131624088 is
     * skipped before the two refresh_header layouts.
     */
    public static final int common_view_empty_default = 2131624085;
    public static final int common_view_error = 2131624086;
    public static final int common_view_loading = 2131624087;
    public static final int common_view_refresh_header = 2131624089;
    public static final int common_view_refresh_header_imm = 2131624090;
    public static final int dialog_update = 2131624114;
    public static final int page_item_common_recyclerview = 2131624271;

    /**
     * The private constructor prevents instances; the keys are only read as static fields.
     */
    private R$layout() {
    }
}
