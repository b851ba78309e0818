/*
 * Int ids of layout resources for the video player. They are passed to Activity.setContentView or
 * LayoutInflater.inflate to build a view tree, whose child views are then found with R$id values.
 */
package com.ralbetec.jalnoren.android.videoplay;

/**
 * Values run from 2131624296 to 2131624310 in name order; since they are inlined into callers as
 * constants, a changed value takes effect only after those callers are rebuilt.
 */
public final class R$layout {
   public static final int video_activity_video_player = 2131624296;
   public static final int video_item_video_play_list = 2131624297;
   public static final int video_play_list_item = 2131624298;
   public static final int video_player_native_layout = 2131624299;
   public static final int video_view_refresh_header = 2131624301;
   public static final int video_view_video_player_list_footer = 2131624302;
   public static final int video_view_video_player_sleep_time = 2131624303;
   public static final int video_view_video_player_watch_time = 2131624304;
   public static final int view_video_play = 2131624305;
   public static final int view_video_play_buffer = 2131624306;
   public static final int view_video_play_error = 2131624307;
   public static final int view_video_play_list = 2131624308;
   public static final int view_video_play_loading = 2131624309;
   public static final int view_video_play_policy_info_panel = 2131624310;
   public static final int view_video_play_top_area = 2131624311;

   private R$layout() {}
}
