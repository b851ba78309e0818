/*
 * Holds integer ids for drawable resources, one public static final int per drawable name, with no
 * methods and no state that changes. Each value is a constant expression, so javac copies the
 * number into every class that reads the field instead of reading it at run time. A class compiled
 * against an older copy of this file keeps the old number until that class is compiled again. All
 * values share the upper half 0x7f08, and they rise in the same order as the alphabetical field
 * names.
 */
package com.ralbetec.android.develop;

/**
 * The class is final and its only constructor is private, so it is never subclassed or
 * instantiated and acts only as a namespace for the constants. Code reads the fields statically,
 * for example R$drawable.abc_vector_test.
 */
public final class R$drawable {
  /**
   * This is the lowest value in the class, 0x7f080029. Each field below it is strictly larger than
   * the one before it, and no two fields share a value. Because of that, an id found at run time
   * maps back to exactly one name here.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080029;

  public static final int abc_action_bar_item_background_material = 0x7f08002a;

  public static final int abc_btn_borderless_material = 0x7f08002b;

  public static final int abc_btn_check_material = 0x7f08002c;

  public static final int abc_btn_check_material_anim = 0x7f08002d;

  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08002e;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08002f;

  public static final int abc_btn_colored_material = 0x7f080030;

  public static final int abc_btn_default_mtrl_shape = 0x7f080031;

  public static final int abc_btn_radio_material = 0x7f080032;

  public static final int abc_btn_radio_material_anim = 0x7f080033;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080034;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080035;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080036;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080037;

  public static final int abc_cab_background_internal_bg = 0x7f080038;

  public static final int abc_cab_background_top_material = 0x7f080039;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f08003a;

  public static final int abc_control_background_material = 0x7f08003b;

  public static final int abc_dialog_material_background = 0x7f08003c;

  public static final int abc_edit_text_material = 0x7f08003d;

  public static final int abc_ic_ab_back_material = 0x7f08003e;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08003f;

  public static final int abc_ic_clear_material = 0x7f080040;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080041;

  public static final int abc_ic_go_search_api_material = 0x7f080042;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080043;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080044;

  public static final int abc_ic_menu_overflow_material = 0x7f080045;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080046;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080047;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080048;

  public static final int abc_ic_search_api_material = 0x7f080049;

  public static final int abc_ic_voice_search_api_material = 0x7f08004a;

  public static final int abc_item_background_holo_dark = 0x7f08004b;

  public static final int abc_item_background_holo_light = 0x7f08004c;

  public static final int abc_list_divider_material = 0x7f08004d;

  public static final int abc_list_divider_mtrl_alpha = 0x7f08004e;

  public static final int abc_list_focused_holo = 0x7f08004f;

  public static final int abc_list_longpressed_holo = 0x7f080050;

  public static final int abc_list_pressed_holo_dark = 0x7f080051;

  public static final int abc_list_pressed_holo_light = 0x7f080052;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080053;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f080054;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080055;

  public static final int abc_list_selector_disabled_holo_light = 0x7f080056;

  public static final int abc_list_selector_holo_dark = 0x7f080057;

  public static final int abc_list_selector_holo_light = 0x7f080058;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080059;

  public static final int abc_popup_background_mtrl_mult = 0x7f08005a;

  public static final int abc_ratingbar_indicator_material = 0x7f08005b;

  public static final int abc_ratingbar_material = 0x7f08005c;

  public static final int abc_ratingbar_small_material = 0x7f08005d;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08005e;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08005f;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080060;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080061;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080062;

  public static final int abc_seekbar_thumb_material = 0x7f080063;

  public static final int abc_seekbar_tick_mark_material = 0x7f080064;

  public static final int abc_seekbar_track_material = 0x7f080065;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f080066;

  public static final int abc_spinner_textfield_background_material = 0x7f080067;

  /**
   * The numbering is not contiguous. The value before this one is 0x7f080067 and this one is
   * 0x7f08006a, so 0x7f080068 and 0x7f080069 belong to no field in this class. An id must never be
   * worked out by adding an offset to a neighbouring constant; read it from its own field.
   */
  public static final int abc_switch_thumb_material = 0x7f08006a;

  public static final int abc_switch_track_mtrl_alpha = 0x7f08006b;

  public static final int abc_tab_indicator_material = 0x7f08006c;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08006d;

  public static final int abc_text_cursor_material = 0x7f08006e;

  /**
   * This is another skip, from 0x7f08006e to 0x7f080072, which leaves three values with no field
   * here. Code that loops over the ids, or assumes that sorted names give consecutive numbers, has
   * to allow for such holes.
   */
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080072;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080073;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080074;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080075;

  public static final int abc_textfield_search_material = 0x7f080076;

  public static final int abc_vector_test = 0x7f080077;

  /**
   * The change of name prefix does not restart the count. The value goes from 0x7f080077 on the
   * last abc_ field to 0x7f080078 here, so all the groups share one ascending sequence.
   */
  public static final int ad_adimage_default = 0x7f080078;

  public static final int ad_banner3_bannerb_bg = 0x7f08007a;

  public static final int ad_banner3_native_bg = 0x7f08007b;

  public static final int ad_banner_bg_blue = 0x7f08007c;

  public static final int ad_banner_bg_grey = 0x7f08007d;

  public static final int ad_banner_bg_yellow = 0x7f08007e;

  /**
   * Within the ad_ names the steps are often larger than one. For example, ad_banner_bg_yellow is
   * 0x7f08007e and this field is 0x7f080080. Being next to each other by name says nothing about
   * how far apart two ids are.
   */
  public static final int ad_banner_close = 0x7f080080;

  public static final int ad_buoy_bg_shape = 0x7f080083;

  public static final int ad_buoy_close = 0x7f080084;

  public static final int ad_close = 0x7f08008a;

  public static final int ad_fail_img = 0x7f08008b;

  public static final int ad_insert_bg_shape = 0x7f08008c;

  public static final int ad_insert_button_shape = 0x7f08008e;

  public static final int ad_insert_close = 0x7f08008f;

  public static final int ad_insert_image_bg_shape = 0x7f080090;

  public static final int ad_interstitial_close = 0x7f080094;

  public static final int ad_shake_hand = 0x7f08009d;

  public static final int ad_shake_layout_bg = 0x7f08009f;

  public static final int ad_skip_shape = 0x7f0800a1;

  public static final int ad_sleep_alpha_bg_shape = 0x7f0800a3;

  public static final int ad_sleep_close = 0x7f0800a4;

  public static final int ad_splash_bg = 0x7f0800a6;

  public static final int ad_splash_bg_blue = 0x7f0800a7;

  public static final int ad_splash_bg_colour = 0x7f0800a8;

  public static final int ad_splash_bg_green = 0x7f0800a9;

  public static final int ad_splash_bg_grey = 0x7f0800aa;

  public static final int ad_splash_bg_landscape = 0x7f0800ab;

  public static final int ad_splash_bg_orange = 0x7f0800ac;

  public static final int ad_splash_star = 0x7f0800ad;

  public static final int ad_splash_star_wheat = 0x7f0800ae;

  public static final int ad_splash_white_bg = 0x7f0800af;

  public static final int ad_video_patch_bg_shape = 0x7f0800b0;

  public static final int avd_hide_password = 0x7f0800b1;

  public static final int avd_show_password = 0x7f0800b2;

  public static final int btn_checkbox_checked_mtrl = 0x7f0800bc;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800bd;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f0800be;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800bf;

  public static final int btn_radio_off_mtrl = 0x7f0800c4;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800c5;

  public static final int btn_radio_on_mtrl = 0x7f0800c6;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800c7;

  /**
   * The common_ group is spread widely, from 0x7f0800d8 up to 0x7f080151 on common_toast. Between
   * them, common_image_default is 0x7f080100 and common_iv_residue_memory_insufficient is
   * 0x7f080109.
   */
  public static final int common_default_net_error = 0x7f0800d8;

  public static final int common_image_default = 0x7f080100;

  public static final int common_iv_residue_memory_insufficient = 0x7f080109;

  public static final int common_shape_corner_large = 0x7f080148;

  public static final int common_shape_residue_memory_insufficient = 0x7f080149;

  public static final int common_toast = 0x7f080151;

  public static final int design_fab_background = 0x7f080158;

  public static final int design_ic_visibility = 0x7f080159;

  public static final int design_ic_visibility_off = 0x7f08015a;

  public static final int design_password_eye = 0x7f08015b;

  public static final int design_snackbar_background = 0x7f08015c;

  public static final int developer_arrow_right_white_24px = 0x7f08015d;

  /**
   * This is the largest jump in the class. developer_arrow_right_white_24px is 0x7f08015d and this
   * field is 0x7f08026d, a difference of 0x110, or 272. So 271 values in between have no field
   * here.
   */
  public static final int ic_mtrl_chip_checked_black = 0x7f08026d;

  public static final int ic_mtrl_chip_checked_circle = 0x7f08026e;

  public static final int ic_mtrl_chip_close_circle = 0x7f08026f;

  public static final int mtrl_tabs_default_indicator = 0x7f080306;

  public static final int navigation_empty_icon = 0x7f080307;

  public static final int notification_action_background = 0x7f080308;

  public static final int notification_bg = 0x7f080309;

  public static final int notification_bg_low = 0x7f08030a;

  public static final int notification_bg_low_normal = 0x7f08030b;

  public static final int notification_bg_low_pressed = 0x7f08030c;

  public static final int notification_bg_normal = 0x7f08030d;

  public static final int notification_bg_normal_pressed = 0x7f08030e;

  public static final int notification_icon_background = 0x7f08030f;

  public static final int notification_template_icon_bg = 0x7f080310;

  public static final int notification_template_icon_low_bg = 0x7f080311;

  public static final int notification_tile_bg = 0x7f080312;

  public static final int notify_panel_notification_icon_bg = 0x7f080313;

  /**
   * There is a second wide gap here, from 0x7f080313 to 0x7f080361, a difference of 0x4e, or 78.
   * The three fields after this one continue upward and end at 0x7f080367 on tooltip_frame_light,
   * the highest value in the class.
   */
  public static final int shape_splash_skip_view_custom_bg = 0x7f080361;

  public static final int splash_main_bg = 0x7f080363;

  public static final int tooltip_frame_dark = 0x7f080366;

  public static final int tooltip_frame_light = 0x7f080367;

  /**
   * The private constructor has an empty body. Since no code in this class calls it, no instance
   * is ever created, and every field is reached through the class name alone.
   */
  private R$drawable() {
  }
}
