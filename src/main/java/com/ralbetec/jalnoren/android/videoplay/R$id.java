/*
 * Int ids of views declared in the video player layouts, used to find and identify those views at
 * run time. Code calls findViewById with one of these after inflating a layout from R$layout, and
 * compares View.getId against them in click handlers. An id finds a view only in a hierarchy that
 * declares it; anywhere else findViewById returns null.
 */
package com.ralbetec.jalnoren.android.videoplay;

/**
 * All fields are constant expressions, so they can serve as case labels in a switch over
 * View.getId, and callers hold inlined copies of the numbers.
 */
public final class R$id {
   public static final int common_pull_to_refresh_header_arrow = 2131427640;
   /**
    * Numbered siblings sit one apart: ic_play_mode_1 is 2131427957 and ic_play_mode_2 is
    * 2131427958. The ll_ and tv_ ids for the same mode lie far off (ll_play_mode_1 is 2131428122),
    * so no fixed offset maps one group onto another.
    */
   public static final int ic_play_mode_1 = 2131427957;
   public static final int ic_play_mode_2 = 2131427958;
   public static final int iv_guide = 2131428028;
   public static final int iv_play_list_btn = 2131428043;
   public static final int iv_play_mode_btn = 2131428044;
   public static final int ll_btn_list = 2131428108;
   public static final int ll_play_mode_1 = 2131428122;
   public static final int ll_play_mode_2 = 2131428123;
   public static final int ll_play_mode_view = 2131428124;
   /**
    * Values ascend in field-name order, from rv_page at 2131428468 to srl_classics_arrow at
    * 2131428553, which keeps the listing sorted but says nothing about where the views sit in a
    * layout.
    */
   public static final int rv_page = 2131428468;
   public static final int srl_classics_arrow = 2131428553;
   public static final int srl_classics_progress = 2131428555;
   public static final int srl_classics_title = 2131428556;
   public static final int srl_iv_hint = 2131428558;
   public static final int srl_rl_layout = 2131428559;
   public static final int tv_item_time = 2131428708;
   public static final int tv_loading_video_name = 2131428709;
   public static final int tv_net = 2131428714;
   public static final int tv_play_list_btn = 2131428719;
   public static final int tv_play_mode_1 = 2131428720;
   public static final int tv_play_mode_2 = 2131428721;
   public static final int tv_play_mode_btn = 2131428722;
   public static final int tv_show_policy = 2131428729;
   public static final int tv_time = 2131428733;
   public static final int tv_tip = 2131428735;
   public static final int tv_video_name = 2131428744;
   public static final int videoLinearlayout = 2131428755;
   public static final int video_iv_song_image = 2131428757;
   public static final int video_iv_video_player_buffering = 2131428758;
   public static final int video_iv_video_player_failed_refresh = 2131428759;
   public static final int video_iv_video_player_play_state = 2131428760;
   public static final int video_iv_video_player_sleep_time = 2131428761;
   public static final int video_iv_video_player_sleep_time_back = 2131428762;
   public static final int video_iv_video_player_sleep_time_edit = 2131428763;
   public static final int video_iv_video_player_sleep_time_unlock = 2131428764;
   public static final int video_iv_video_player_watch_time = 2131428765;
   public static final int video_ll_video_player_buffering = 2131428766;
   public static final int video_ll_video_player_failed = 2131428767;
   public static final int video_ll_video_player_loading = 2131428768;
   public static final int video_recyclerView_footer = 2131428769;
   public static final int video_refreshLayout = 2131428770;
   public static final int video_rl_bg = 2131428771;
   public static final int video_rl_player_layout = 2131428772;
   public static final int video_rl_player_layout_bg = 2131428773;
   public static final int video_rl_player_layout_contains = 2131428774;
   public static final int video_rl_svip_ahead_lock = 2131428775;
   public static final int video_rl_video_list = 2131428776;
   public static final int video_rl_video_player = 2131428777;
   public static final int video_rl_video_player_bg = 2131428778;
   public static final int video_rl_video_player_bottom = 2131428779;
   public static final int video_rl_video_player_rest_time = 2131428780;
   public static final int video_rl_video_player_sleep_time = 2131428781;
   public static final int video_rl_video_player_top = 2131428782;
   public static final int video_rv_video_list = 2131428783;
   public static final int video_seekBar = 2131428784;
   public static final int video_textureView = 2131428787;
   public static final int video_tv_length_time = 2131428788;
   public static final int video_tv_show_change_video = 2131428789;
   public static final int video_tv_show_net_bad = 2131428790;
   public static final int video_tv_show_time = 2131428791;
   public static final int video_tv_song_name = 2131428792;
   public static final int video_tv_video_player_failed = 2131428793;
   public static final int video_tv_video_player_name = 2131428794;
   public static final int video_tv_video_player_refresh = 2131428795;
   public static final int video_tv_video_player_sleep_time_edit = 2131428796;
   public static final int video_tv_video_player_sleep_time_tip = 2131428797;
   public static final int video_tv_video_player_sleep_time_unlock = 2131428798;
   /**
    * Two views declared with the same android:id in one hierarchy share a value here, and
    * findViewById returns whichever one it meets first.
    */
   public static final int video_tv_video_player_time = 2131428799;
   public static final int video_tv_video_player_watch_time_lock = 2131428800;
   public static final int video_tv_video_player_watch_time_tip = 2131428801;

   /**
    * Private constructor: the class is never instantiated.
    */
   private R$id() {}
}
