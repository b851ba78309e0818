/*
 * Holds the integer IDs that code in this package passes to Android APIs expecting a drawable
 * resource, one public static final int per drawable name. Every value shares the prefix 0x7f08,
 * which in the standard Android resource ID layout puts the package byte (0x7f) and the type byte
 * (0x08) above a 16-bit entry index; abc_ab_share_pack_mtrl_alpha, 0x7f080029, is entry 0x0029.
 * The class has no behaviour and no mutable state, so call order does not matter. Code reads the
 * constants by name, and each number must match an entry in the packaged resource table or lookup
 * fails.
 */
package com.ralbetec.android.business1.compoent.depbase;

/**
 * Both final and with only a private constructor, so it can be neither subclassed nor
 * instantiated. All of its fields are compile-time constant ints, which Java copies into each
 * referencing class when that class is compiled. Changing a number here therefore leaves
 * already-compiled callers holding the old number until they are rebuilt too.
 */
public final class R$drawable {
  /**
   * Values rise in the same order as the field names read alphabetically, but they are not dense.
   * Never derive one ID from another by adding an offset unless the run is unbroken, as in the
   * numbered frame groups further down. This first entry sits at index 0x0029, not 0, so lower
   * indices of type 0x08 belong to names this class does not declare.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080029;

  public static final int abc_action_bar_item_background_material = 0x7f08002a;

  public static final int abc_btn_borderless_material = 0x7f08002b;

  public static final int abc_btn_check_material = 0x7f08002c;

  /**
   * Two IDs, 0x7f08002c and 0x7f08002d, cover the plain and _anim spellings of the same check
   * name. They are separate resources, and a caller picks one by name. The radio pair at
   * 0x7f080032 and 0x7f080033 repeats the same pattern.
   */
  public static final int abc_btn_check_material_anim = 0x7f08002d;

  /**
   * Frames _000 and _015 sit one apart (0x7f08002e, 0x7f08002f), so the intermediate frame numbers
   * in these names have no IDs of their own here. Treat the suffix as part of the name, not as an
   * index to count with.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08002e;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08002f;

  public static final int abc_btn_colored_material = 0x7f080030;

  public static final int abc_btn_default_mtrl_shape = 0x7f080031;

  public static final int abc_btn_radio_material = 0x7f080032;

  public static final int abc_btn_radio_material_anim = 0x7f080033;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080034;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080035;

  /**
   * The switch pair uses five-digit suffixes (_00001, _00012) while the check and radio pairs
   * above use three. Copy each name exactly as written, because the name is the only key code can
   * use.
   */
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

  public static final int abc_star_black_48dp = 0x7f080068;

  public static final int abc_star_half_black_48dp = 0x7f080069;

  public static final int abc_switch_thumb_material = 0x7f08006a;

  public static final int abc_switch_track_mtrl_alpha = 0x7f08006b;

  public static final int abc_tab_indicator_material = 0x7f08006c;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08006d;

  public static final int abc_text_cursor_material = 0x7f08006e;

  public static final int abc_text_select_handle_left_mtrl = 0x7f08006f;

  public static final int abc_text_select_handle_middle_mtrl = 0x7f080070;

  public static final int abc_text_select_handle_right_mtrl = 0x7f080071;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080072;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080073;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080074;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080075;

  public static final int abc_textfield_search_material = 0x7f080076;

  /**
   * Last entry of this prefix group at 0x7f080077. The next field, avd_hide_password, is
   * 0x7f0800b1, a jump of 58 (0xb1 − 0x77), which shows why neighbouring fields cannot be assumed
   * to differ by one.
   */
  public static final int abc_vector_test = 0x7f080077;

  /**
   * Hide and show share a name stem and sit at consecutive IDs 0x7f0800b1 and 0x7f0800b2. The m3_
   * prefixed pair further down at 0x7f0802b1 and 0x7f0802b2 is a different pair of resources with
   * its own IDs.
   */
  public static final int avd_hide_password = 0x7f0800b1;

  public static final int avd_show_password = 0x7f0800b2;

  /**
   * Checkbox and radio drawables come in four-part sets: two static states and the two transitions
   * between them. Checkbox runs 0x7f0800bc to 0x7f0800bf and radio 0x7f0800c4 to 0x7f0800c7, with
   * four unused values in between.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f0800bc;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800bd;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f0800be;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800bf;

  public static final int btn_radio_off_mtrl = 0x7f0800c4;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800c5;

  public static final int btn_radio_on_mtrl = 0x7f0800c6;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800c7;

  /**
   * The common_ entries are the only group here whose values jump within the group. 0x7f0800d8 is
   * followed by 0x7f080100 (40 apart), then 0x7f080109 and 0x7f080148. Anything that assumes order
   * within the group has to look up each name separately.
   */
  public static final int common_default_net_error = 0x7f0800d8;

  public static final int common_image_default = 0x7f080100;

  public static final int common_iv_residue_memory_insufficient = 0x7f080109;

  /**
   * The two residue_memory_insufficient names differ only in their iv_ and shape_ parts
   * (0x7f080109 and 0x7f080149). They are distinct IDs and swapping one for the other compiles
   * without error, so check the exact name when editing a reference.
   */
  public static final int common_shape_corner_large = 0x7f080148;

  public static final int common_shape_residue_memory_insufficient = 0x7f080149;

  /**
   * Ends the common_ run at 0x7f080151. The design_ group that follows starts seven values later,
   * at 0x7f080158.
   */
  public static final int common_toast = 0x7f080151;

  public static final int design_fab_background = 0x7f080158;

  public static final int design_ic_visibility = 0x7f080159;

  public static final int design_ic_visibility_off = 0x7f08015a;

  public static final int design_password_eye = 0x7f08015b;

  public static final int design_snackbar_background = 0x7f08015c;

  /**
   * After design_snackbar_background at 0x7f08015c the next ID is 0x7f0801b0, so the ic_ group
   * starts 84 values on. Again, use the name rather than any offset from the previous field.
   */
  public static final int ic_arrow_back_black_24 = 0x7f0801b0;

  public static final int ic_audiotrack_dark = 0x7f0801b1;

  public static final int ic_audiotrack_light = 0x7f0801b2;

  /**
   * Each call icon has a _low companion at the next ID, for example ic_call_answer 0x7f0801b3 and
   * ic_call_answer_low 0x7f0801b4. The same pairing holds for the video answer and the decline
   * icons.
   */
  public static final int ic_call_answer = 0x7f0801b3;

  public static final int ic_call_answer_low = 0x7f0801b4;

  public static final int ic_call_answer_video = 0x7f0801b5;

  public static final int ic_call_answer_video_low = 0x7f0801b6;

  public static final int ic_call_decline = 0x7f0801b7;

  public static final int ic_call_decline_low = 0x7f0801b8;

  public static final int ic_checked_checkbox = 0x7f0801b9;

  public static final int ic_clear_black_24 = 0x7f0801ba;

  public static final int ic_clock_black_24dp = 0x7f0801bb;

  public static final int ic_dialog_close_dark = 0x7f0801bc;

  public static final int ic_dialog_close_light = 0x7f0801bd;

  /**
   * Sixteen collapse frames, _00 through _15, occupy the unbroken range 0x7f0801be to 0x7f0801cd.
   * Frame n is 0x7f0801be + n; for n = 15 that gives 0x7f0801cd, which matches the _15 field. Code
   * that loops over frames must stay within 0 to 15.
   */
  public static final int ic_group_collapse_00 = 0x7f0801be;

  public static final int ic_group_collapse_01 = 0x7f0801bf;

  public static final int ic_group_collapse_02 = 0x7f0801c0;

  public static final int ic_group_collapse_03 = 0x7f0801c1;

  public static final int ic_group_collapse_04 = 0x7f0801c2;

  public static final int ic_group_collapse_05 = 0x7f0801c3;

  public static final int ic_group_collapse_06 = 0x7f0801c4;

  public static final int ic_group_collapse_07 = 0x7f0801c5;

  public static final int ic_group_collapse_08 = 0x7f0801c6;

  public static final int ic_group_collapse_09 = 0x7f0801c7;

  public static final int ic_group_collapse_10 = 0x7f0801c8;

  public static final int ic_group_collapse_11 = 0x7f0801c9;

  public static final int ic_group_collapse_12 = 0x7f0801ca;

  public static final int ic_group_collapse_13 = 0x7f0801cb;

  public static final int ic_group_collapse_14 = 0x7f0801cc;

  public static final int ic_group_collapse_15 = 0x7f0801cd;

  /**
   * Expand frames continue straight after the collapse frames. Frame 0 is 0x7f0801ce, one past
   * collapse frame 15, and frame n is 0x7f0801ce + n, so _15 is 0x7f0801dd. Running past index 15
   * in either sequence lands on a different resource rather than failing.
   */
  public static final int ic_group_expand_00 = 0x7f0801ce;

  public static final int ic_group_expand_01 = 0x7f0801cf;

  public static final int ic_group_expand_02 = 0x7f0801d0;

  public static final int ic_group_expand_03 = 0x7f0801d1;

  public static final int ic_group_expand_04 = 0x7f0801d2;

  public static final int ic_group_expand_05 = 0x7f0801d3;

  public static final int ic_group_expand_06 = 0x7f0801d4;

  public static final int ic_group_expand_07 = 0x7f0801d5;

  public static final int ic_group_expand_08 = 0x7f0801d6;

  public static final int ic_group_expand_09 = 0x7f0801d7;

  public static final int ic_group_expand_10 = 0x7f0801d8;

  public static final int ic_group_expand_11 = 0x7f0801d9;

  public static final int ic_group_expand_12 = 0x7f0801da;

  public static final int ic_group_expand_13 = 0x7f0801db;

  public static final int ic_group_expand_14 = 0x7f0801dc;

  public static final int ic_group_expand_15 = 0x7f0801dd;

  /**
   * Just before this field the expand run ends at 0x7f0801dd. ic_keyboard_black_24dp takes the
   * next value, 0x7f0801de, and then three values are skipped before ic_m3_chip_check at
   * 0x7f0801e2.
   */
  public static final int ic_keyboard_black_24dp = 0x7f0801de;

  public static final int ic_m3_chip_check = 0x7f0801e2;

  public static final int ic_m3_chip_checked_circle = 0x7f0801e3;

  public static final int ic_m3_chip_close = 0x7f0801e4;

  /**
   * The media icons come in _dark and _light pairs at consecutive IDs, dark first. Nothing in this
   * class picks between the two variants; that choice belongs to the calling code.
   */
  public static final int ic_media_pause_dark = 0x7f0801e5;

  public static final int ic_media_pause_light = 0x7f0801e6;

  public static final int ic_media_play_dark = 0x7f0801e7;

  public static final int ic_media_play_light = 0x7f0801e8;

  public static final int ic_media_stop_dark = 0x7f0801e9;

  public static final int ic_media_stop_light = 0x7f0801ea;

  /**
   * Connected frames interleave dark and light across 0x7f0801eb to 0x7f080228. Frame n dark is
   * 0x7f0801eb + 2n and light is one higher. For n = 30 that gives 0x7f0801eb + 60 = 0x7f080227
   * for dark and 0x7f080228 for light, matching the _30 fields, so 31 frames exist per variant.
   */
  public static final int ic_mr_button_connected_00_dark = 0x7f0801eb;

  public static final int ic_mr_button_connected_00_light = 0x7f0801ec;

  public static final int ic_mr_button_connected_01_dark = 0x7f0801ed;

  public static final int ic_mr_button_connected_01_light = 0x7f0801ee;

  public static final int ic_mr_button_connected_02_dark = 0x7f0801ef;

  public static final int ic_mr_button_connected_02_light = 0x7f0801f0;

  public static final int ic_mr_button_connected_03_dark = 0x7f0801f1;

  public static final int ic_mr_button_connected_03_light = 0x7f0801f2;

  public static final int ic_mr_button_connected_04_dark = 0x7f0801f3;

  public static final int ic_mr_button_connected_04_light = 0x7f0801f4;

  public static final int ic_mr_button_connected_05_dark = 0x7f0801f5;

  public static final int ic_mr_button_connected_05_light = 0x7f0801f6;

  public static final int ic_mr_button_connected_06_dark = 0x7f0801f7;

  public static final int ic_mr_button_connected_06_light = 0x7f0801f8;

  public static final int ic_mr_button_connected_07_dark = 0x7f0801f9;

  public static final int ic_mr_button_connected_07_light = 0x7f0801fa;

  public static final int ic_mr_button_connected_08_dark = 0x7f0801fb;

  public static final int ic_mr_button_connected_08_light = 0x7f0801fc;

  public static final int ic_mr_button_connected_09_dark = 0x7f0801fd;

  public static final int ic_mr_button_connected_09_light = 0x7f0801fe;

  public static final int ic_mr_button_connected_10_dark = 0x7f0801ff;

  public static final int ic_mr_button_connected_10_light = 0x7f080200;

  public static final int ic_mr_button_connected_11_dark = 0x7f080201;

  public static final int ic_mr_button_connected_11_light = 0x7f080202;

  public static final int ic_mr_button_connected_12_dark = 0x7f080203;

  public static final int ic_mr_button_connected_12_light = 0x7f080204;

  public static final int ic_mr_button_connected_13_dark = 0x7f080205;

  public static final int ic_mr_button_connected_13_light = 0x7f080206;

  public static final int ic_mr_button_connected_14_dark = 0x7f080207;

  public static final int ic_mr_button_connected_14_light = 0x7f080208;

  public static final int ic_mr_button_connected_15_dark = 0x7f080209;

  public static final int ic_mr_button_connected_15_light = 0x7f08020a;

  public static final int ic_mr_button_connected_16_dark = 0x7f08020b;

  public static final int ic_mr_button_connected_16_light = 0x7f08020c;

  public static final int ic_mr_button_connected_17_dark = 0x7f08020d;

  public static final int ic_mr_button_connected_17_light = 0x7f08020e;

  public static final int ic_mr_button_connected_18_dark = 0x7f08020f;

  public static final int ic_mr_button_connected_18_light = 0x7f080210;

  public static final int ic_mr_button_connected_19_dark = 0x7f080211;

  public static final int ic_mr_button_connected_19_light = 0x7f080212;

  public static final int ic_mr_button_connected_20_dark = 0x7f080213;

  public static final int ic_mr_button_connected_20_light = 0x7f080214;

  public static final int ic_mr_button_connected_21_dark = 0x7f080215;

  public static final int ic_mr_button_connected_21_light = 0x7f080216;

  public static final int ic_mr_button_connected_22_dark = 0x7f080217;

  public static final int ic_mr_button_connected_22_light = 0x7f080218;

  public static final int ic_mr_button_connected_23_dark = 0x7f080219;

  public static final int ic_mr_button_connected_23_light = 0x7f08021a;

  public static final int ic_mr_button_connected_24_dark = 0x7f08021b;

  public static final int ic_mr_button_connected_24_light = 0x7f08021c;

  public static final int ic_mr_button_connected_25_dark = 0x7f08021d;

  public static final int ic_mr_button_connected_25_light = 0x7f08021e;

  public static final int ic_mr_button_connected_26_dark = 0x7f08021f;

  public static final int ic_mr_button_connected_26_light = 0x7f080220;

  public static final int ic_mr_button_connected_27_dark = 0x7f080221;

  public static final int ic_mr_button_connected_27_light = 0x7f080222;

  public static final int ic_mr_button_connected_28_dark = 0x7f080223;

  public static final int ic_mr_button_connected_28_light = 0x7f080224;

  public static final int ic_mr_button_connected_29_dark = 0x7f080225;

  public static final int ic_mr_button_connected_29_light = 0x7f080226;

  public static final int ic_mr_button_connected_30_dark = 0x7f080227;

  public static final int ic_mr_button_connected_30_light = 0x7f080228;

  /**
   * Connecting frames follow the connected run without a gap. Frame n dark is 0x7f080229 + 2n and
   * light is one higher. For n = 30 that is 0x7f080229 + 60 = 0x7f080265 dark and 0x7f080266
   * light, matching the fields. Indices are 0 to 30, the same as the connected set.
   */
  public static final int ic_mr_button_connecting_00_dark = 0x7f080229;

  public static final int ic_mr_button_connecting_00_light = 0x7f08022a;

  public static final int ic_mr_button_connecting_01_dark = 0x7f08022b;

  public static final int ic_mr_button_connecting_01_light = 0x7f08022c;

  public static final int ic_mr_button_connecting_02_dark = 0x7f08022d;

  public static final int ic_mr_button_connecting_02_light = 0x7f08022e;

  public static final int ic_mr_button_connecting_03_dark = 0x7f08022f;

  public static final int ic_mr_button_connecting_03_light = 0x7f080230;

  public static final int ic_mr_button_connecting_04_dark = 0x7f080231;

  public static final int ic_mr_button_connecting_04_light = 0x7f080232;

  public static final int ic_mr_button_connecting_05_dark = 0x7f080233;

  public static final int ic_mr_button_connecting_05_light = 0x7f080234;

  public static final int ic_mr_button_connecting_06_dark = 0x7f080235;

  public static final int ic_mr_button_connecting_06_light = 0x7f080236;

  public static final int ic_mr_button_connecting_07_dark = 0x7f080237;

  public static final int ic_mr_button_connecting_07_light = 0x7f080238;

  public static final int ic_mr_button_connecting_08_dark = 0x7f080239;

  public static final int ic_mr_button_connecting_08_light = 0x7f08023a;

  public static final int ic_mr_button_connecting_09_dark = 0x7f08023b;

  public static final int ic_mr_button_connecting_09_light = 0x7f08023c;

  public static final int ic_mr_button_connecting_10_dark = 0x7f08023d;

  public static final int ic_mr_button_connecting_10_light = 0x7f08023e;

  public static final int ic_mr_button_connecting_11_dark = 0x7f08023f;

  public static final int ic_mr_button_connecting_11_light = 0x7f080240;

  public static final int ic_mr_button_connecting_12_dark = 0x7f080241;

  public static final int ic_mr_button_connecting_12_light = 0x7f080242;

  public static final int ic_mr_button_connecting_13_dark = 0x7f080243;

  public static final int ic_mr_button_connecting_13_light = 0x7f080244;

  public static final int ic_mr_button_connecting_14_dark = 0x7f080245;

  public static final int ic_mr_button_connecting_14_light = 0x7f080246;

  public static final int ic_mr_button_connecting_15_dark = 0x7f080247;

  public static final int ic_mr_button_connecting_15_light = 0x7f080248;

  public static final int ic_mr_button_connecting_16_dark = 0x7f080249;

  public static final int ic_mr_button_connecting_16_light = 0x7f08024a;

  public static final int ic_mr_button_connecting_17_dark = 0x7f08024b;

  public static final int ic_mr_button_connecting_17_light = 0x7f08024c;

  public static final int ic_mr_button_connecting_18_dark = 0x7f08024d;

  public static final int ic_mr_button_connecting_18_light = 0x7f08024e;

  public static final int ic_mr_button_connecting_19_dark = 0x7f08024f;

  public static final int ic_mr_button_connecting_19_light = 0x7f080250;

  public static final int ic_mr_button_connecting_20_dark = 0x7f080251;

  public static final int ic_mr_button_connecting_20_light = 0x7f080252;

  public static final int ic_mr_button_connecting_21_dark = 0x7f080253;

  public static final int ic_mr_button_connecting_21_light = 0x7f080254;

  public static final int ic_mr_button_connecting_22_dark = 0x7f080255;

  public static final int ic_mr_button_connecting_22_light = 0x7f080256;

  public static final int ic_mr_button_connecting_23_dark = 0x7f080257;

  public static final int ic_mr_button_connecting_23_light = 0x7f080258;

  public static final int ic_mr_button_connecting_24_dark = 0x7f080259;

  public static final int ic_mr_button_connecting_24_light = 0x7f08025a;

  public static final int ic_mr_button_connecting_25_dark = 0x7f08025b;

  public static final int ic_mr_button_connecting_25_light = 0x7f08025c;

  public static final int ic_mr_button_connecting_26_dark = 0x7f08025d;

  public static final int ic_mr_button_connecting_26_light = 0x7f08025e;

  public static final int ic_mr_button_connecting_27_dark = 0x7f08025f;

  public static final int ic_mr_button_connecting_27_light = 0x7f080260;

  public static final int ic_mr_button_connecting_28_dark = 0x7f080261;

  public static final int ic_mr_button_connecting_28_light = 0x7f080262;

  public static final int ic_mr_button_connecting_29_dark = 0x7f080263;

  public static final int ic_mr_button_connecting_29_light = 0x7f080264;

  public static final int ic_mr_button_connecting_30_dark = 0x7f080265;

  public static final int ic_mr_button_connecting_30_light = 0x7f080266;

  /**
   * The disabled and disconnected states have one dark and one light ID each and no frame numbers,
   * unlike the numbered connected and connecting sets above.
   */
  public static final int ic_mr_button_disabled_dark = 0x7f080267;

  public static final int ic_mr_button_disabled_light = 0x7f080268;

  public static final int ic_mr_button_disconnected_dark = 0x7f080269;

  public static final int ic_mr_button_disconnected_light = 0x7f08026a;

  /**
   * ic_mr_button_grey is the only entry in its stem without a _dark or _light suffix, so there is
   * no pair partner to switch to.
   */
  public static final int ic_mr_button_grey = 0x7f08026b;

  public static final int ic_mtrl_checked_circle = 0x7f08026c;

  public static final int ic_mtrl_chip_checked_black = 0x7f08026d;

  public static final int ic_mtrl_chip_checked_circle = 0x7f08026e;

  public static final int ic_mtrl_chip_close_circle = 0x7f08026f;

  public static final int ic_search_black_24 = 0x7f080270;

  public static final int ic_unchecked_checkbox = 0x7f080271;

  /**
   * Mute and unmute sit at 0x7f080272 and 0x7f080279 with the speaker and tv type icons between
   * them. Their IDs are not adjacent, because the order follows the names.
   */
  public static final int ic_vol_mute = 0x7f080272;

  public static final int ic_vol_type_speaker_dark = 0x7f080273;

  public static final int ic_vol_type_speaker_group_dark = 0x7f080274;

  public static final int ic_vol_type_speaker_group_light = 0x7f080275;

  public static final int ic_vol_type_speaker_light = 0x7f080276;

  public static final int ic_vol_type_tv_dark = 0x7f080277;

  public static final int ic_vol_type_tv_light = 0x7f080278;

  public static final int ic_vol_unmute = 0x7f080279;

  /**
   * Follows ic_vol_unmute at 0x7f080279 with a jump to 0x7f0802b0, 55 values later, where the m3_
   * group starts.
   */
  public static final int m3_appbar_background = 0x7f0802b0;

  public static final int m3_avd_hide_password = 0x7f0802b1;

  public static final int m3_avd_show_password = 0x7f0802b2;

  public static final int m3_password_eye = 0x7f0802b3;

  public static final int m3_popupmenu_background_overlay = 0x7f0802b4;

  public static final int m3_radiobutton_ripple = 0x7f0802b5;

  public static final int m3_selection_control_ripple = 0x7f0802b6;

  public static final int m3_tabs_background = 0x7f0802b7;

  public static final int m3_tabs_line_indicator = 0x7f0802b8;

  public static final int m3_tabs_rounded_line_indicator = 0x7f0802b9;

  /**
   * Ends the m3_ group at 0x7f0802ba. material_cursor_drawable takes 0x7f0802bc, so one value in
   * between has no field here.
   */
  public static final int m3_tabs_transparent_background = 0x7f0802ba;

  public static final int material_cursor_drawable = 0x7f0802bc;

  public static final int material_ic_calendar_black_24dp = 0x7f0802bd;

  public static final int material_ic_clear_black_24dp = 0x7f0802be;

  public static final int material_ic_edit_black_24dp = 0x7f0802bf;

  /**
   * The four keyboard_arrow icons (left, next, previous, right) have separate IDs from 0x7f0802c0
   * to 0x7f0802c3, in name order rather than direction order.
   */
  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0802c0;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0802c1;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0802c2;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0802c3;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0802c4;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0802c5;

  /**
   * The frame-less mr_button_ drawables (connected and connecting, dark and light) have their own
   * IDs, separate from the numbered ic_mr_button_ frame fields. Choosing a frame field instead of
   * one of these gives a different resource.
   */
  public static final int mr_button_connected_dark = 0x7f0802c6;

  public static final int mr_button_connected_light = 0x7f0802c7;

  public static final int mr_button_connecting_dark = 0x7f0802c8;

  public static final int mr_button_connecting_light = 0x7f0802c9;

  public static final int mr_button_dark = 0x7f0802ca;

  /**
   * The _static variants are separate IDs next to their plain counterparts: dark 0x7f0802ca and
   * 0x7f0802cb, light 0x7f0802cc and 0x7f0802cd.
   */
  public static final int mr_button_dark_static = 0x7f0802cb;

  public static final int mr_button_light = 0x7f0802cc;

  public static final int mr_button_light_static = 0x7f0802cd;

  public static final int mr_cast_checkbox = 0x7f0802ce;

  public static final int mr_cast_group_seekbar_track = 0x7f0802cf;

  public static final int mr_cast_mute_button = 0x7f0802d0;

  public static final int mr_cast_route_seekbar_track = 0x7f0802d1;

  public static final int mr_cast_stop = 0x7f0802d2;

  public static final int mr_cast_thumb = 0x7f0802d3;

  public static final int mr_dialog_close_dark = 0x7f0802d4;

  public static final int mr_dialog_close_light = 0x7f0802d5;

  public static final int mr_dialog_material_background_dark = 0x7f0802d6;

  public static final int mr_dialog_material_background_light = 0x7f0802d7;

  /**
   * Single collapse and expand IDs, distinct from the sixteen numbered ic_group_collapse_ and
   * ic_group_expand_ frame fields.
   */
  public static final int mr_group_collapse = 0x7f0802d8;

  public static final int mr_group_expand = 0x7f0802d9;

  public static final int mr_media_pause_dark = 0x7f0802da;

  public static final int mr_media_pause_light = 0x7f0802db;

  public static final int mr_media_play_dark = 0x7f0802dc;

  public static final int mr_media_play_light = 0x7f0802dd;

  public static final int mr_media_stop_dark = 0x7f0802de;

  public static final int mr_media_stop_light = 0x7f0802df;

  public static final int mr_vol_type_audiotrack_dark = 0x7f0802e0;

  public static final int mr_vol_type_audiotrack_light = 0x7f0802e1;

  public static final int mtrl_bottomsheet_drag_handle = 0x7f0802e2;

  /**
   * The checkbox_button names cover the states checked, unchecked and indeterminate, plus named
   * transitions between them. Each transition direction has its own ID, for example
   * checked_unchecked at 0x7f0802e4 and unchecked_checked at 0x7f0802ec.
   */
  public static final int mtrl_checkbox_button = 0x7f0802e3;

  public static final int mtrl_checkbox_button_checked_unchecked = 0x7f0802e4;

  public static final int mtrl_checkbox_button_icon = 0x7f0802e5;

  public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f0802e6;

  public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f0802e7;

  /**
   * indeterminate_checked and checked_indeterminate are different IDs (0x7f0802e8 and 0x7f0802e6).
   * Reversing the word order in a reference silently selects the opposite transition.
   */
  public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f0802e8;

  public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f0802e9;

  public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f0802ea;

  public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f0802eb;

  public static final int mtrl_checkbox_button_unchecked_checked = 0x7f0802ec;

  public static final int mtrl_dialog_background = 0x7f0802ed;

  public static final int mtrl_dropdown_arrow = 0x7f0802ee;

  public static final int mtrl_ic_arrow_drop_down = 0x7f0802ef;

  public static final int mtrl_ic_arrow_drop_up = 0x7f0802f0;

  public static final int mtrl_ic_cancel = 0x7f0802f1;

  public static final int mtrl_ic_check_mark = 0x7f0802f2;

  public static final int mtrl_ic_checkbox_checked = 0x7f0802f3;

  public static final int mtrl_ic_checkbox_unchecked = 0x7f0802f4;

  public static final int mtrl_ic_error = 0x7f0802f5;

  public static final int mtrl_ic_indeterminate = 0x7f0802f6;

  public static final int mtrl_navigation_bar_item_background = 0x7f0802f7;

  public static final int mtrl_popupmenu_background = 0x7f0802f8;

  public static final int mtrl_popupmenu_background_overlay = 0x7f0802f9;

  /**
   * The switch thumb names combine states in both word orders. checked_pressed is 0x7f0802fc and
   * pressed_checked is 0x7f0802ff, so the names are not interchangeable. The run ends with
   * unchecked_pressed at 0x7f080303.
   */
  public static final int mtrl_switch_thumb = 0x7f0802fa;

  public static final int mtrl_switch_thumb_checked = 0x7f0802fb;

  public static final int mtrl_switch_thumb_checked_pressed = 0x7f0802fc;

  public static final int mtrl_switch_thumb_checked_unchecked = 0x7f0802fd;

  public static final int mtrl_switch_thumb_pressed = 0x7f0802fe;

  public static final int mtrl_switch_thumb_pressed_checked = 0x7f0802ff;

  public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f080300;

  public static final int mtrl_switch_thumb_unchecked = 0x7f080301;

  public static final int mtrl_switch_thumb_unchecked_checked = 0x7f080302;

  public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f080303;

  /**
   * Track and track decoration sit at consecutive IDs, 0x7f080304 and 0x7f080305, directly after
   * the thumb run.
   */
  public static final int mtrl_switch_track = 0x7f080304;

  public static final int mtrl_switch_track_decoration = 0x7f080305;

  public static final int mtrl_tabs_default_indicator = 0x7f080306;

  public static final int navigation_empty_icon = 0x7f080307;

  /**
   * The notification_ entries run unbroken from 0x7f080308 to 0x7f080312, and
   * notify_panel_notification_icon_bg takes the next value, 0x7f080313.
   */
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
   * After 0x7f080313 the IDs jump to 0x7f080365, 82 values later, for the last three fields, which
   * then run consecutively up to 0x7f080367.
   */
  public static final int test_level_drawable = 0x7f080365;

  public static final int tooltip_frame_dark = 0x7f080366;

  public static final int tooltip_frame_light = 0x7f080367;

  /**
   * Private and empty, so the constants above can be read only through the class, and no instance
   * ever exists.
   */
  private R$drawable() {
  }
}
