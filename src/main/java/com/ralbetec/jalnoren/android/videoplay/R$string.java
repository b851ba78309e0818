/*
 * Int ids of string resources shown by the video player, turned into text through
 * Context.getString or TextView.setText at run time, so the same id yields the text for the
 * current locale.
 */
package com.ralbetec.jalnoren.android.videoplay;

/**
 * An id with no resource behind it makes getString throw Resources.NotFoundException instead of
 * returning null.
 */
public final class R$string {
   public static final int app_name = 2131951665;
   public static final int forbid_screen_assistant = 2131951877;
   public static final int replace_share_parent_check_warning = 2131952082;
   public static final int twice_back_press_exit_player = 2131952146;
   /**
    * For any string resource that holds format placeholders, getString(id, args) fills them in,
    * while plain getString(id) returns the pattern unfilled.
    */
   public static final int video_album_num = 2131952155;
   public static final int video_cached = 2131952156;
   public static final int video_change_sleep_time = 2131952157;
   public static final int video_failed_on_error = 2131952158;
   public static final int video_failed_on_no_net = 2131952159;
   public static final int video_failed_on_server = 2131952160;
   public static final int video_failed_on_video_url = 2131952161;
   public static final int video_forbid_lock_toast = 2131952162;
   public static final int video_forbid_setting_hint = 2131952163;
   public static final int video_forbid_tip = 2131952164;
   public static final int video_forbid_unlock_toast = 2131952165;
   public static final int video_no_more_data = 2131952166;
   public static final int video_play_change_video = 2131952167;
   public static final int video_play_net_bad = 2131952168;
   public static final int video_please_open_play = 2131952169;
   public static final int video_qiqi_loading = 2131952170;
   public static final int video_sleep_unlock = 2131952171;
   public static final int video_unrelease_on_server = 2131952172;
   /**
    * The watch_time_tip fields are separate resources with ids 2131952173 through 2131952186,
    * followed by the timing_stop id; the digits in their names are part of the names only, and
    * nothing in this class maps a clock time to one of them.
    */
   public static final int video_watch_time_tip_10_1130 = 2131952173;
   public static final int video_watch_time_tip_1130_13 = 2131952174;
   public static final int video_watch_time_tip_13_14 = 2131952175;
   public static final int video_watch_time_tip_14_15 = 2131952176;
   public static final int video_watch_time_tip_15_16 = 2131952177;
   public static final int video_watch_time_tip_16_17 = 2131952178;
   public static final int video_watch_time_tip_17_18 = 2131952179;
   public static final int video_watch_time_tip_18_21 = 2131952180;
   public static final int video_watch_time_tip_21_24 = 2131952181;
   public static final int video_watch_time_tip_3_6 = 2131952182;
   public static final int video_watch_time_tip_6_8 = 2131952183;
   public static final int video_watch_time_tip_8_9 = 2131952184;
   public static final int video_watch_time_tip_9_10 = 2131952185;
   public static final int video_watch_time_tip_default = 2131952186;
   public static final int video_watch_time_tip_timing_stop = 2131952187;

   private R$string() {}
}
