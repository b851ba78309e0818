/*
 * Int ids of drawable resources for the video player screens: icons, pressed and plain states,
 * shapes, backgrounds and loading frames. Each value is a handle passed to calls such as
 * View.setBackgroundResource, ImageView.setImageResource or ContextCompat.getDrawable, which look
 * the drawable up in the resource table. The class keeps no state and runs no code, since every
 * member is a static final int constant.
 */
package com.ralbetec.jalnoren.android.videoplay;

/**
 * Fields are constant expressions, so referencing classes copy the numbers in at build time and
 * can use them as case labels in a switch on a drawable id.
 */
public final class R$drawable {
   /**
    * Values ascend with the field names in alphabetical order, e.g. bg_video_panel at 2131230901
    * comes before common_sleep_btn_selector at 2131231050; the size of the step between them means
    * nothing to callers.
    */
   public static final int bg_video_panel = 2131230901;
   public static final int common_sleep_btn_selector = 2131231050;
   public static final int common_video_player_bottom_guide = 2131231060;
   public static final int common_video_player_list_guide = 2131231061;
   public static final int common_video_player_top_guide = 2131231062;
   public static final int gradient_top = 2131231151;
   /**
    * iv_pause and iv_play sit one apart, at 2131231356 and 2131231357; code switching between them
    * should name each field rather than add or subtract one, because the order follows the names,
    * not any pairing.
    */
   public static final int iv_pause = 2131231356;
   public static final int iv_play = 2131231357;
   public static final int play_failed = 2131231508;
   public static final int replaceable_drawable_common_no_data_footer = 2131231516;
   public static final int replaceable_drawable_video_player_bg = 2131231528;
   public static final int replaceable_drawable_video_player_bottom_mask = 2131231529;
   public static final int replaceable_drawable_video_player_failed_refresh_pressed = 2131231530;
   public static final int replaceable_drawable_video_player_list_footer_arrow = 2131231531;
   /**
    * Each _pressed field is its own id, one above its plain partner (2131231532 then 2131231533);
    * referring to one never brings in the other.
    */
   public static final int replaceable_drawable_video_player_pause = 2131231532;
   public static final int replaceable_drawable_video_player_pause_pressed = 2131231533;
   public static final int replaceable_drawable_video_player_play = 2131231534;
   public static final int replaceable_drawable_video_player_play_pressed = 2131231535;
   public static final int replaceable_drawable_video_player_policy_back = 2131231536;
   public static final int replaceable_drawable_video_player_policy_back_pressed = 2131231537;
   public static final int replaceable_drawable_video_player_recycle_play = 2131231538;
   public static final int replaceable_drawable_video_player_recycle_play_pressed = 2131231539;
   public static final int replaceable_drawable_video_player_single_play = 2131231540;
   public static final int replaceable_drawable_video_player_single_play_pressed = 2131231541;
   /**
    * Landscape entries come in pairs, each _bg id one higher than its partner, e.g. action at
    * 2131231542 and its background at 2131231543.
    */
   public static final int replaceable_drawable_video_rest_action_landscape = 2131231542;
   public static final int replaceable_drawable_video_rest_action_landscape_bg = 2131231543;
   public static final int replaceable_drawable_video_rest_day_landscape = 2131231544;
   public static final int replaceable_drawable_video_rest_day_landscape_bg = 2131231545;
   public static final int replaceable_drawable_video_rest_defult_lanscape = 2131231546;
   public static final int replaceable_drawable_video_rest_defult_lanscape_bg = 2131231547;
   public static final int replaceable_drawable_video_rest_eat_landscape = 2131231548;
   public static final int replaceable_drawable_video_rest_eat_landscape_bg = 2131231549;
   public static final int replaceable_drawable_video_rest_love_landscape = 2131231550;
   public static final int replaceable_drawable_video_rest_love_landscape_bg = 2131231551;
   public static final int replaceable_drawable_video_rest_night_landscape = 2131231552;
   public static final int replaceable_drawable_video_rest_night_landscape_bg = 2131231553;
   /**
    * Resource ids can shift when drawables are added or removed, so keep a field's name, not its
    * number, if a choice has to survive an app update.
    */
   public static final int replaceable_shape_video_item_video_player = 2131231569;
   public static final int replaceable_shape_video_item_video_player_selected = 2131231570;
   public static final int replaceable_shape_video_player_panel_bg = 2131231571;
   public static final int replaceable_shape_video_sleep_btn = 2131231572;
   public static final int replaceable_shape_video_sleep_btn_pressed = 2131231573;
   public static final int shape_item_time_bg = 2131231583;
   public static final int shape_play_list_item_time_bg = 2131231584;
   public static final int shape_video_play_list_bg = 2131231586;
   public static final int video_item_video_player_selector = 2131231595;
   public static final int video_lock_up_ic_small = 2131231596;
   public static final int video_modify_time_ic_small = 2131231597;
   public static final int video_ott_player_loading = 2131231598;
   public static final int video_ott_player_progress = 2131231599;
   public static final int video_ott_player_seekbar_shape = 2131231600;
   public static final int video_play_error_feedback_img = 2131231601;
   public static final int video_play_list_btn_bg_select = 2131231602;
   public static final int video_play_list_btn_color_select = 2131231603;
   public static final int video_play_list_item_color_select = 2131231604;
   public static final int video_play_mode_btn_bg_select = 2131231605;
   public static final int video_play_net_bad = 2131231606;
   public static final int video_player_failed_bg_shape = 2131231607;
   public static final int video_player_failed_refresh_selector = 2131231608;
   public static final int video_player_pause_selector = 2131231609;
   public static final int video_player_play_selector = 2131231610;
   public static final int video_player_policy_back_selector = 2131231611;
   public static final int video_player_progress = 2131231612;
   public static final int video_player_recycle_play_selector = 2131231613;
   public static final int video_player_seekbar_shape = 2131231614;
   public static final int video_player_single_play_selector = 2131231615;
   public static final int video_shape_play_error_feedback_bg = 2131231616;
   public static final int video_shape_vip_ahead_lock_bg = 2131231617;
   public static final int video_svip_ahead_lock = 2131231618;
   /**
    * The five loading frames have consecutive ids 2131231619 through 2131231623, but nothing here
    * declares that adjacency, so refer to each frame by its own field.
    */
   public static final int videoplay_loading01 = 2131231619;
   public static final int videoplay_loading02 = 2131231620;
   public static final int videoplay_loading03 = 2131231621;
   public static final int videoplay_loading04 = 2131231622;
   public static final int videoplay_loading05 = 2131231623;
   public static final int videoplay_shape_player_background = 2131231624;
   public static final int videoplay_shape_player_background_2 = 2131231625;

   /**
    * Private constructor: the class cannot be instantiated; access is only through the static
    * fields.
    */
   private R$drawable() {}
}
