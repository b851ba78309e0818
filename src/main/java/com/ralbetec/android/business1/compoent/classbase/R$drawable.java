/*
 * Holds int resource ids for drawables, one public static final int per drawable name, for passing
 * to Android calls that take a drawable resource id, such as ImageView.setImageResource or
 * ContextCompat.getDrawable. Most fields are initialized inline and so are compile-time constants,
 * which any class compiled against this one embeds as literal values. Four fields are instead set
 * in the static block, so callers read them from this class once it is initialized. The class has
 * no mutable state and needs no call order; its private constructor leaves only static reads. From
 * top to bottom of the inline part, ids only rise, from 2131230761 up to 2131231591.
 */
package com.ralbetec.android.business1.compoent.classbase;

/**
 * Each field's int is an opaque id handed to resource lookups. Its value means nothing beyond
 * equality with the id the resource table assigns to that name, so code should pass or compare
 * these ids and never do arithmetic on them across groups.
 */
public final class R$drawable {
    /**
     * This is the lowest id in the class, 2131230761. The ids on the following lines rise by
     * exactly one per line through abc_vector_test at 2131230839, 78 steps later, so within this
     * opening run the id order matches the line order.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230761;
    public static final int abc_action_bar_item_background_material = 2131230762;
    public static final int abc_btn_borderless_material = 2131230763;
    public static final int abc_btn_check_material = 2131230764;
    /**
     * The plain and _anim names are separate ids one apart, 2131230764 and 2131230765. Code must
     * pick the one it wants by name, because nothing here links the two except their shared
     * prefix.
     */
    public static final int abc_btn_check_material_anim = 2131230765;
    /**
     * The _000 and _015 suffixes are part of the names, not indexes computed at run time. Each is
     * its own field with its own id, 2131230766 and 2131230767.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230766;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230767;
    public static final int abc_btn_colored_material = 2131230768;
    public static final int abc_btn_default_mtrl_shape = 2131230769;
    public static final int abc_btn_radio_material = 2131230770;
    public static final int abc_btn_radio_material_anim = 2131230771;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230772;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230773;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230774;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230775;
    public static final int abc_cab_background_internal_bg = 2131230776;
    public static final int abc_cab_background_top_material = 2131230777;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230778;
    public static final int abc_control_background_material = 2131230779;
    public static final int abc_dialog_material_background = 2131230780;
    public static final int abc_edit_text_material = 2131230781;
    public static final int abc_ic_ab_back_material = 2131230782;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230783;
    public static final int abc_ic_clear_material = 2131230784;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230785;
    public static final int abc_ic_go_search_api_material = 2131230786;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230787;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230788;
    public static final int abc_ic_menu_overflow_material = 2131230789;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230790;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230791;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230792;
    public static final int abc_ic_search_api_material = 2131230793;
    public static final int abc_ic_voice_search_api_material = 2131230794;
    public static final int abc_item_background_holo_dark = 2131230795;
    public static final int abc_item_background_holo_light = 2131230796;
    public static final int abc_list_divider_material = 2131230797;
    public static final int abc_list_divider_mtrl_alpha = 2131230798;
    public static final int abc_list_focused_holo = 2131230799;
    public static final int abc_list_longpressed_holo = 2131230800;
    public static final int abc_list_pressed_holo_dark = 2131230801;
    public static final int abc_list_pressed_holo_light = 2131230802;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230803;
    public static final int abc_list_selector_background_transition_holo_light = 2131230804;
    public static final int abc_list_selector_disabled_holo_dark = 2131230805;
    public static final int abc_list_selector_disabled_holo_light = 2131230806;
    public static final int abc_list_selector_holo_dark = 2131230807;
    public static final int abc_list_selector_holo_light = 2131230808;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230809;
    public static final int abc_popup_background_mtrl_mult = 2131230810;
    public static final int abc_ratingbar_indicator_material = 2131230811;
    public static final int abc_ratingbar_material = 2131230812;
    public static final int abc_ratingbar_small_material = 2131230813;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230814;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230815;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230816;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230817;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230818;
    public static final int abc_seekbar_thumb_material = 2131230819;
    public static final int abc_seekbar_tick_mark_material = 2131230820;
    public static final int abc_seekbar_track_material = 2131230821;
    public static final int abc_spinner_mtrl_am_alpha = 2131230822;
    public static final int abc_spinner_textfield_background_material = 2131230823;
    public static final int abc_star_black_48dp = 2131230824;
    public static final int abc_star_half_black_48dp = 2131230825;
    public static final int abc_switch_thumb_material = 2131230826;
    public static final int abc_switch_track_mtrl_alpha = 2131230827;
    public static final int abc_tab_indicator_material = 2131230828;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230829;
    public static final int abc_text_cursor_material = 2131230830;
    public static final int abc_text_select_handle_left_mtrl = 2131230831;
    public static final int abc_text_select_handle_middle_mtrl = 2131230832;
    public static final int abc_text_select_handle_right_mtrl = 2131230833;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230834;
    public static final int abc_textfield_default_mtrl_alpha = 2131230835;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230836;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230837;
    public static final int abc_textfield_search_material = 2131230838;
    /**
     * This is the last id of the consecutive opening run, 2131230839. The next field jumps to
     * 2131230897, a gap of 58, so ids are not contiguous and must not be derived by adding an
     * offset to a neighbour.
     */
    public static final int abc_vector_test = 2131230839;
    public static final int avd_hide_password = 2131230897;
    public static final int avd_show_password = 2131230898;
    /**
     * There are two blocks of four consecutive ids, 2131230908–2131230911 and
     * 2131230916–2131230919. Each block names two end states and the two _to_ animations between
     * them as separate named drawables.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230908;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230909;
    public static final int btn_checkbox_unchecked_mtrl = 2131230910;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230911;
    public static final int btn_radio_off_mtrl = 2131230916;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230917;
    public static final int btn_radio_on_mtrl = 2131230918;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230919;
    /**
     * This is the first of the common_ group at 2131230921. common_anim_header_bus, set to
     * 2131230920 in the static block, is one below it, so by id it belongs just before this line
     * even though its field is declared near the end.
     */
    public static final int common_back = 2131230921;
    public static final int common_btn_selector_blue = 2131230923;
    /**
     * common_buffering is 2131230924, and its numbered siblings common_buffering_1 through _8
     * follow at 2131230925 to 2131230932, one apart. That gives eight separately named frames
     * after the unnumbered entry.
     */
    public static final int common_buffering = 2131230924;
    public static final int common_buffering_1 = 2131230925;
    public static final int common_buffering_2 = 2131230926;
    public static final int common_buffering_3 = 2131230927;
    public static final int common_buffering_4 = 2131230928;
    public static final int common_buffering_5 = 2131230929;
    public static final int common_buffering_6 = 2131230930;
    public static final int common_buffering_7 = 2131230931;
    public static final int common_buffering_8 = 2131230932;
    /**
     * Ids skip inside the common_ group, from 2131230933 here to 2131230936 on the next line.
     * Offset-based lookups across this group would land on values that name none of these fields.
     */
    public static final int common_cache_empty = 2131230933;
    public static final int common_default_net_error = 2131230936;
    public static final int common_dialog_bg = 2131230937;
    public static final int common_dialog_cancel_selector = 2131230938;
    public static final int common_dialog_close = 2131230939;
    public static final int common_dialog_confirm_selector = 2131230940;
    public static final int common_dialog_header_2 = 2131230941;
    public static final int common_dialog_selector = 2131230945;
    public static final int common_download_empty = 2131230948;
    /**
     * Five header ids run from 2131230963 to 2131230967, one apart. A caller that chooses among
     * them by an index should map the index to the named fields explicitly, because the run breaks
     * just before and just after it.
     */
    public static final int common_header_bus1 = 2131230963;
    public static final int common_header_bus2 = 2131230964;
    public static final int common_header_bus3 = 2131230965;
    public static final int common_header_bus4 = 2131230966;
    public static final int common_header_bus5 = 2131230967;
    public static final int common_ic_menu_search = 2131230968;
    public static final int common_image_default = 2131230976;
    public static final int common_item_selector = 2131230984;
    /**
     * common_iv_residue_memory_insufficient (2131230985) and
     * common_shape_residue_memory_insufficient (2131231049) share a suffix but are distinct ids 64
     * apart. Swapping one for the other still compiles but resolves to a different drawable.
     */
    public static final int common_iv_residue_memory_insufficient = 2131230985;
    public static final int common_setting = 2131231045;
    public static final int common_shape_corner = 2131231047;
    public static final int common_shape_corner_large = 2131231048;
    public static final int common_shape_residue_memory_insufficient = 2131231049;
    public static final int common_topbar_home = 2131231058;
    public static final int design_fab_background = 2131231064;
    public static final int design_ic_visibility = 2131231065;
    public static final int design_ic_visibility_off = 2131231066;
    public static final int design_password_eye = 2131231067;
    public static final int design_snackbar_background = 2131231068;
    /**
     * The ic_ group runs from 2131231152 here to ic_vol_unmute at 2131231353. Its only gap is
     * three ids after ic_keyboard_black_24dp at 2131231198, before ic_m3_chip_check at 2131231202.
     */
    public static final int ic_arrow_back_black_24 = 2131231152;
    public static final int ic_audiotrack_dark = 2131231153;
    public static final int ic_audiotrack_light = 2131231154;
    /**
     * Each call drawable has a _low twin one id higher, for example ic_call_answer at 2131231155
     * and ic_call_answer_low at 2131231156. The pairing exists only in the names, so code that
     * chooses a variant must name it directly.
     */
    public static final int ic_call_answer = 2131231155;
    public static final int ic_call_answer_low = 2131231156;
    public static final int ic_call_answer_video = 2131231157;
    public static final int ic_call_answer_video_low = 2131231158;
    public static final int ic_call_decline = 2131231159;
    public static final int ic_call_decline_low = 2131231160;
    public static final int ic_checked_checkbox = 2131231161;
    public static final int ic_clear_black_24 = 2131231162;
    public static final int ic_clock_black_24dp = 2131231163;
    public static final int ic_dialog_close_dark = 2131231164;
    public static final int ic_dialog_close_light = 2131231165;
    /**
     * The sixteen collapse frames _00 to _15 take 2131231166 through 2131231181. The sixteen
     * expand frames on the following lines continue at 2131231182 through 2131231197, so collapse
     * _15 and expand _00 are adjacent ids.
     */
    public static final int ic_group_collapse_00 = 2131231166;
    public static final int ic_group_collapse_01 = 2131231167;
    public static final int ic_group_collapse_02 = 2131231168;
    public static final int ic_group_collapse_03 = 2131231169;
    public static final int ic_group_collapse_04 = 2131231170;
    public static final int ic_group_collapse_05 = 2131231171;
    public static final int ic_group_collapse_06 = 2131231172;
    public static final int ic_group_collapse_07 = 2131231173;
    public static final int ic_group_collapse_08 = 2131231174;
    public static final int ic_group_collapse_09 = 2131231175;
    public static final int ic_group_collapse_10 = 2131231176;
    public static final int ic_group_collapse_11 = 2131231177;
    public static final int ic_group_collapse_12 = 2131231178;
    public static final int ic_group_collapse_13 = 2131231179;
    public static final int ic_group_collapse_14 = 2131231180;
    public static final int ic_group_collapse_15 = 2131231181;
    public static final int ic_group_expand_00 = 2131231182;
    public static final int ic_group_expand_01 = 2131231183;
    public static final int ic_group_expand_02 = 2131231184;
    public static final int ic_group_expand_03 = 2131231185;
    public static final int ic_group_expand_04 = 2131231186;
    public static final int ic_group_expand_05 = 2131231187;
    public static final int ic_group_expand_06 = 2131231188;
    public static final int ic_group_expand_07 = 2131231189;
    public static final int ic_group_expand_08 = 2131231190;
    public static final int ic_group_expand_09 = 2131231191;
    public static final int ic_group_expand_10 = 2131231192;
    public static final int ic_group_expand_11 = 2131231193;
    public static final int ic_group_expand_12 = 2131231194;
    public static final int ic_group_expand_13 = 2131231195;
    public static final int ic_group_expand_14 = 2131231196;
    public static final int ic_group_expand_15 = 2131231197;
    public static final int ic_keyboard_black_24dp = 2131231198;
    public static final int ic_m3_chip_check = 2131231202;
    public static final int ic_m3_chip_checked_circle = 2131231203;
    public static final int ic_m3_chip_close = 2131231204;
    /**
     * Media ids come in _dark/_light pairs with the dark id first, for example ic_media_pause_dark
     * at 2131231205 and ic_media_pause_light at 2131231206. The pause, play and stop pairs fill
     * 2131231205 to 2131231210.
     */
    public static final int ic_media_pause_dark = 2131231205;
    public static final int ic_media_pause_light = 2131231206;
    public static final int ic_media_play_dark = 2131231207;
    public static final int ic_media_play_light = 2131231208;
    public static final int ic_media_stop_dark = 2131231209;
    public static final int ic_media_stop_light = 2131231210;
    /**
     * The connected frames _00 to _30 are 31 frames in two variants, 62 ids from 2131231211 to
     * 2131231272. Frame n's dark id here is 2131231211 + 2n, so _30_dark is 2131231271, and each
     * light id is one more than its dark id.
     */
    public static final int ic_mr_button_connected_00_dark = 2131231211;
    public static final int ic_mr_button_connected_00_light = 2131231212;
    public static final int ic_mr_button_connected_01_dark = 2131231213;
    public static final int ic_mr_button_connected_01_light = 2131231214;
    public static final int ic_mr_button_connected_02_dark = 2131231215;
    public static final int ic_mr_button_connected_02_light = 2131231216;
    public static final int ic_mr_button_connected_03_dark = 2131231217;
    public static final int ic_mr_button_connected_03_light = 2131231218;
    public static final int ic_mr_button_connected_04_dark = 2131231219;
    public static final int ic_mr_button_connected_04_light = 2131231220;
    public static final int ic_mr_button_connected_05_dark = 2131231221;
    public static final int ic_mr_button_connected_05_light = 2131231222;
    public static final int ic_mr_button_connected_06_dark = 2131231223;
    public static final int ic_mr_button_connected_06_light = 2131231224;
    public static final int ic_mr_button_connected_07_dark = 2131231225;
    public static final int ic_mr_button_connected_07_light = 2131231226;
    public static final int ic_mr_button_connected_08_dark = 2131231227;
    public static final int ic_mr_button_connected_08_light = 2131231228;
    public static final int ic_mr_button_connected_09_dark = 2131231229;
    public static final int ic_mr_button_connected_09_light = 2131231230;
    public static final int ic_mr_button_connected_10_dark = 2131231231;
    public static final int ic_mr_button_connected_10_light = 2131231232;
    public static final int ic_mr_button_connected_11_dark = 2131231233;
    public static final int ic_mr_button_connected_11_light = 2131231234;
    public static final int ic_mr_button_connected_12_dark = 2131231235;
    public static final int ic_mr_button_connected_12_light = 2131231236;
    public static final int ic_mr_button_connected_13_dark = 2131231237;
    public static final int ic_mr_button_connected_13_light = 2131231238;
    public static final int ic_mr_button_connected_14_dark = 2131231239;
    public static final int ic_mr_button_connected_14_light = 2131231240;
    public static final int ic_mr_button_connected_15_dark = 2131231241;
    public static final int ic_mr_button_connected_15_light = 2131231242;
    public static final int ic_mr_button_connected_16_dark = 2131231243;
    public static final int ic_mr_button_connected_16_light = 2131231244;
    public static final int ic_mr_button_connected_17_dark = 2131231245;
    public static final int ic_mr_button_connected_17_light = 2131231246;
    public static final int ic_mr_button_connected_18_dark = 2131231247;
    public static final int ic_mr_button_connected_18_light = 2131231248;
    public static final int ic_mr_button_connected_19_dark = 2131231249;
    public static final int ic_mr_button_connected_19_light = 2131231250;
    public static final int ic_mr_button_connected_20_dark = 2131231251;
    public static final int ic_mr_button_connected_20_light = 2131231252;
    public static final int ic_mr_button_connected_21_dark = 2131231253;
    public static final int ic_mr_button_connected_21_light = 2131231254;
    public static final int ic_mr_button_connected_22_dark = 2131231255;
    public static final int ic_mr_button_connected_22_light = 2131231256;
    public static final int ic_mr_button_connected_23_dark = 2131231257;
    public static final int ic_mr_button_connected_23_light = 2131231258;
    public static final int ic_mr_button_connected_24_dark = 2131231259;
    public static final int ic_mr_button_connected_24_light = 2131231260;
    public static final int ic_mr_button_connected_25_dark = 2131231261;
    public static final int ic_mr_button_connected_25_light = 2131231262;
    public static final int ic_mr_button_connected_26_dark = 2131231263;
    public static final int ic_mr_button_connected_26_light = 2131231264;
    public static final int ic_mr_button_connected_27_dark = 2131231265;
    public static final int ic_mr_button_connected_27_light = 2131231266;
    public static final int ic_mr_button_connected_28_dark = 2131231267;
    public static final int ic_mr_button_connected_28_light = 2131231268;
    public static final int ic_mr_button_connected_29_dark = 2131231269;
    public static final int ic_mr_button_connected_29_light = 2131231270;
    public static final int ic_mr_button_connected_30_dark = 2131231271;
    public static final int ic_mr_button_connected_30_light = 2131231272;
    /**
     * The connecting frames repeat that layout directly after, as 62 ids from 2131231273 to
     * 2131231334. So _00_dark here is one above _30_light of the connected run, and that
     * arithmetic holds only while both runs keep this order.
     */
    public static final int ic_mr_button_connecting_00_dark = 2131231273;
    public static final int ic_mr_button_connecting_00_light = 2131231274;
    public static final int ic_mr_button_connecting_01_dark = 2131231275;
    public static final int ic_mr_button_connecting_01_light = 2131231276;
    public static final int ic_mr_button_connecting_02_dark = 2131231277;
    public static final int ic_mr_button_connecting_02_light = 2131231278;
    public static final int ic_mr_button_connecting_03_dark = 2131231279;
    public static final int ic_mr_button_connecting_03_light = 2131231280;
    public static final int ic_mr_button_connecting_04_dark = 2131231281;
    public static final int ic_mr_button_connecting_04_light = 2131231282;
    public static final int ic_mr_button_connecting_05_dark = 2131231283;
    public static final int ic_mr_button_connecting_05_light = 2131231284;
    public static final int ic_mr_button_connecting_06_dark = 2131231285;
    public static final int ic_mr_button_connecting_06_light = 2131231286;
    public static final int ic_mr_button_connecting_07_dark = 2131231287;
    public static final int ic_mr_button_connecting_07_light = 2131231288;
    public static final int ic_mr_button_connecting_08_dark = 2131231289;
    public static final int ic_mr_button_connecting_08_light = 2131231290;
    public static final int ic_mr_button_connecting_09_dark = 2131231291;
    public static final int ic_mr_button_connecting_09_light = 2131231292;
    public static final int ic_mr_button_connecting_10_dark = 2131231293;
    public static final int ic_mr_button_connecting_10_light = 2131231294;
    public static final int ic_mr_button_connecting_11_dark = 2131231295;
    public static final int ic_mr_button_connecting_11_light = 2131231296;
    public static final int ic_mr_button_connecting_12_dark = 2131231297;
    public static final int ic_mr_button_connecting_12_light = 2131231298;
    public static final int ic_mr_button_connecting_13_dark = 2131231299;
    public static final int ic_mr_button_connecting_13_light = 2131231300;
    public static final int ic_mr_button_connecting_14_dark = 2131231301;
    public static final int ic_mr_button_connecting_14_light = 2131231302;
    public static final int ic_mr_button_connecting_15_dark = 2131231303;
    public static final int ic_mr_button_connecting_15_light = 2131231304;
    public static final int ic_mr_button_connecting_16_dark = 2131231305;
    public static final int ic_mr_button_connecting_16_light = 2131231306;
    public static final int ic_mr_button_connecting_17_dark = 2131231307;
    public static final int ic_mr_button_connecting_17_light = 2131231308;
    public static final int ic_mr_button_connecting_18_dark = 2131231309;
    public static final int ic_mr_button_connecting_18_light = 2131231310;
    public static final int ic_mr_button_connecting_19_dark = 2131231311;
    public static final int ic_mr_button_connecting_19_light = 2131231312;
    public static final int ic_mr_button_connecting_20_dark = 2131231313;
    public static final int ic_mr_button_connecting_20_light = 2131231314;
    public static final int ic_mr_button_connecting_21_dark = 2131231315;
    public static final int ic_mr_button_connecting_21_light = 2131231316;
    public static final int ic_mr_button_connecting_22_dark = 2131231317;
    public static final int ic_mr_button_connecting_22_light = 2131231318;
    public static final int ic_mr_button_connecting_23_dark = 2131231319;
    public static final int ic_mr_button_connecting_23_light = 2131231320;
    public static final int ic_mr_button_connecting_24_dark = 2131231321;
    public static final int ic_mr_button_connecting_24_light = 2131231322;
    public static final int ic_mr_button_connecting_25_dark = 2131231323;
    public static final int ic_mr_button_connecting_25_light = 2131231324;
    public static final int ic_mr_button_connecting_26_dark = 2131231325;
    public static final int ic_mr_button_connecting_26_light = 2131231326;
    public static final int ic_mr_button_connecting_27_dark = 2131231327;
    public static final int ic_mr_button_connecting_27_light = 2131231328;
    public static final int ic_mr_button_connecting_28_dark = 2131231329;
    public static final int ic_mr_button_connecting_28_light = 2131231330;
    public static final int ic_mr_button_connecting_29_dark = 2131231331;
    public static final int ic_mr_button_connecting_29_light = 2131231332;
    public static final int ic_mr_button_connecting_30_dark = 2131231333;
    public static final int ic_mr_button_connecting_30_light = 2131231334;
    /**
     * Four single-state ids, 2131231335 to 2131231338, follow the frame runs, again with dark
     * before light. ic_mr_button_grey at 2131231339 has no dark/light partner.
     */
    public static final int ic_mr_button_disabled_dark = 2131231335;
    public static final int ic_mr_button_disabled_light = 2131231336;
    public static final int ic_mr_button_disconnected_dark = 2131231337;
    public static final int ic_mr_button_disconnected_light = 2131231338;
    public static final int ic_mr_button_grey = 2131231339;
    public static final int ic_mtrl_checked_circle = 2131231340;
    public static final int ic_mtrl_chip_checked_black = 2131231341;
    public static final int ic_mtrl_chip_checked_circle = 2131231342;
    public static final int ic_mtrl_chip_close_circle = 2131231343;
    public static final int ic_search_black_24 = 2131231344;
    public static final int ic_unchecked_checkbox = 2131231345;
    public static final int ic_vol_mute = 2131231346;
    public static final int ic_vol_type_speaker_dark = 2131231347;
    public static final int ic_vol_type_speaker_group_dark = 2131231348;
    public static final int ic_vol_type_speaker_group_light = 2131231349;
    public static final int ic_vol_type_speaker_light = 2131231350;
    public static final int ic_vol_type_tv_dark = 2131231351;
    public static final int ic_vol_type_tv_light = 2131231352;
    public static final int ic_vol_unmute = 2131231353;
    /**
     * The m3_ group starts at 2131231408, while the previous field, ic_vol_unmute, is 2131231353.
     * That is a gap of 55 at the group boundary.
     */
    public static final int m3_appbar_background = 2131231408;
    public static final int m3_avd_hide_password = 2131231409;
    public static final int m3_avd_show_password = 2131231410;
    public static final int m3_password_eye = 2131231411;
    public static final int m3_popupmenu_background_overlay = 2131231412;
    public static final int m3_radiobutton_ripple = 2131231413;
    public static final int m3_selection_control_ripple = 2131231414;
    public static final int m3_tabs_background = 2131231415;
    public static final int m3_tabs_line_indicator = 2131231416;
    public static final int m3_tabs_rounded_line_indicator = 2131231417;
    public static final int m3_tabs_transparent_background = 2131231418;
    /**
     * material_cursor_drawable at 2131231420 is two above m3_tabs_transparent_background at
     * 2131231418. Here again the ids do not advance one per line across a group boundary.
     */
    public static final int material_cursor_drawable = 2131231420;
    public static final int material_ic_calendar_black_24dp = 2131231421;
    public static final int material_ic_clear_black_24dp = 2131231422;
    public static final int material_ic_edit_black_24dp = 2131231423;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231424;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231425;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231426;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231427;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231428;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231429;
    /**
     * The mr_ group holds 28 consecutive ids, 2131231430 to 2131231457. mr_button_dark
     * (2131231434) and mr_button_light (2131231436) are two apart, because mr_button_dark_static
     * sorts between them.
     */
    public static final int mr_button_connected_dark = 2131231430;
    public static final int mr_button_connected_light = 2131231431;
    public static final int mr_button_connecting_dark = 2131231432;
    public static final int mr_button_connecting_light = 2131231433;
    public static final int mr_button_dark = 2131231434;
    public static final int mr_button_dark_static = 2131231435;
    public static final int mr_button_light = 2131231436;
    public static final int mr_button_light_static = 2131231437;
    public static final int mr_cast_checkbox = 2131231438;
    public static final int mr_cast_group_seekbar_track = 2131231439;
    public static final int mr_cast_mute_button = 2131231440;
    public static final int mr_cast_route_seekbar_track = 2131231441;
    public static final int mr_cast_stop = 2131231442;
    public static final int mr_cast_thumb = 2131231443;
    public static final int mr_dialog_close_dark = 2131231444;
    public static final int mr_dialog_close_light = 2131231445;
    public static final int mr_dialog_material_background_dark = 2131231446;
    public static final int mr_dialog_material_background_light = 2131231447;
    public static final int mr_group_collapse = 2131231448;
    public static final int mr_group_expand = 2131231449;
    public static final int mr_media_pause_dark = 2131231450;
    public static final int mr_media_pause_light = 2131231451;
    public static final int mr_media_play_dark = 2131231452;
    public static final int mr_media_play_light = 2131231453;
    public static final int mr_media_stop_dark = 2131231454;
    public static final int mr_media_stop_light = 2131231455;
    public static final int mr_vol_type_audiotrack_dark = 2131231456;
    public static final int mr_vol_type_audiotrack_light = 2131231457;
    /**
     * The mtrl_ group runs from 2131231458 to 2131231494 with no gap, 37 ids, one per line.
     */
    public static final int mtrl_bottomsheet_drag_handle = 2131231458;
    public static final int mtrl_checkbox_button = 2131231459;
    public static final int mtrl_checkbox_button_checked_unchecked = 2131231460;
    public static final int mtrl_checkbox_button_icon = 2131231461;
    /**
     * These checkbox icon names join two of checked, unchecked and indeterminate, in both orders.
     * The six ordered pairs take 2131231462 through 2131231467 as distinct drawables, so reversing
     * the words in a name selects another id.
     */
    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131231462;
    public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131231463;
    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131231464;
    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131231465;
    public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131231466;
    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131231467;
    public static final int mtrl_checkbox_button_unchecked_checked = 2131231468;
    public static final int mtrl_dialog_background = 2131231469;
    public static final int mtrl_dropdown_arrow = 2131231470;
    public static final int mtrl_ic_arrow_drop_down = 2131231471;
    public static final int mtrl_ic_arrow_drop_up = 2131231472;
    public static final int mtrl_ic_cancel = 2131231473;
    public static final int mtrl_ic_check_mark = 2131231474;
    public static final int mtrl_ic_checkbox_checked = 2131231475;
    public static final int mtrl_ic_checkbox_unchecked = 2131231476;
    public static final int mtrl_ic_error = 2131231477;
    public static final int mtrl_ic_indeterminate = 2131231478;
    public static final int mtrl_navigation_bar_item_background = 2131231479;
    public static final int mtrl_popupmenu_background = 2131231480;
    public static final int mtrl_popupmenu_background_overlay = 2131231481;
    /**
     * There are ten switch-thumb ids, 2131231482 to 2131231491. checked_pressed and
     * pressed_checked are separate ids, 2131231484 and 2131231487, so the word order in the name
     * matters.
     */
    public static final int mtrl_switch_thumb = 2131231482;
    public static final int mtrl_switch_thumb_checked = 2131231483;
    public static final int mtrl_switch_thumb_checked_pressed = 2131231484;
    public static final int mtrl_switch_thumb_checked_unchecked = 2131231485;
    public static final int mtrl_switch_thumb_pressed = 2131231486;
    public static final int mtrl_switch_thumb_pressed_checked = 2131231487;
    public static final int mtrl_switch_thumb_pressed_unchecked = 2131231488;
    public static final int mtrl_switch_thumb_unchecked = 2131231489;
    public static final int mtrl_switch_thumb_unchecked_checked = 2131231490;
    public static final int mtrl_switch_thumb_unchecked_pressed = 2131231491;
    public static final int mtrl_switch_track = 2131231492;
    public static final int mtrl_switch_track_decoration = 2131231493;
    public static final int mtrl_tabs_default_indicator = 2131231494;
    public static final int navigation_empty_icon = 2131231495;
    /**
     * The notification group fills 2131231496 to 2131231507, twelve consecutive ids directly after
     * navigation_empty_icon at 2131231495.
     */
    public static final int notification_action_background = 2131231496;
    public static final int notification_bg = 2131231497;
    public static final int notification_bg_low = 2131231498;
    public static final int notification_bg_low_normal = 2131231499;
    public static final int notification_bg_low_pressed = 2131231500;
    public static final int notification_bg_normal = 2131231501;
    public static final int notification_bg_normal_pressed = 2131231502;
    public static final int notification_icon_background = 2131231503;
    public static final int notification_template_icon_bg = 2131231504;
    public static final int notification_template_icon_low_bg = 2131231505;
    public static final int notification_tile_bg = 2131231506;
    public static final int notify_panel_notification_icon_bg = 2131231507;
    /**
     * recommend_item_footer_no_more is 2131231509, and the next inline field jumps to 2131231582,
     * a gap of 73.
     */
    public static final int recommend_item_footer_no_more = 2131231509;
    public static final int selection_band_overlay = 2131231582;
    /**
     * test_level_drawable (2131231589) and the two tooltip ids after it (2131231590 and
     * 2131231591) are the highest values in the class. No field set in the static block or
     * declared at the end exceeds 2131231591.
     */
    public static final int test_level_drawable = 2131231589;
    public static final int tooltip_frame_dark = 2131231590;
    public static final int tooltip_frame_light = 2131231591;
    /**
     * These four fields are declared without an initializer, so each must be assigned exactly once
     * in the static block below. Removing one of those assignments is a compile error, and so is
     * adding a second one.
     */
    public static final int common_anim_header_bus;
    /**
     * Because this is not a constant variable, it cannot appear as a case label in a switch.
     * Readers get its value only once this class is initialized, which happens on the first such
     * read.
     */
    public static final int common_toast;
    /**
     * This follows the same rule as the field above. Its value, 2131231516, is fixed in the static
     * block and read at run time, so a class compiled against this one picks up a changed value
     * without being recompiled.
     */
    public static final int replaceable_drawable_common_no_data_footer;
    public static final int replaceable_drawable_toolbar_bg;
    /**
     * Unlike the four fields above it, this one has a constant initializer, so it is a
     * compile-time constant. It can be used as a switch case label, and its value 2131231568 is
     * embedded in each class compiled against it.
     */
    public static final int replaceable_shape_hint_dialog_btn_bg = 2131231568;

    // Assigned here so these ids are not inlined as compile-time constants
    static {
        // 2131230920 sits one below common_back at 2131230921. That matches the name order, in
        // which common_anim_header_bus comes first in the common_ group.
        common_anim_header_bus = 2131230920;
        // 2131231057 lies between common_shape_residue_memory_insufficient at 2131231049 and
        // common_topbar_home at 2131231058. That is the slot the name common_toast takes in
        // alphabetical order.
        common_toast = 2131231057;
        // 2131231516, and 2131231524 on the next line, fall by id between
        // recommend_item_footer_no_more at 2131231509 and selection_band_overlay at 2131231582.
        // That matches where the replaceable_ names sort, as does 2131231568 declared above.
        replaceable_drawable_common_no_data_footer = 2131231516;
        // This is the last assignment of the block. The order of these four statements carries no
        // meaning, since each writes a different field and none reads another.
        replaceable_drawable_toolbar_bg = 2131231524;
    }

    /**
     * The constructor is private and empty, so the class can be used only through its static
     * fields. With the class also final, no instance or subclass of it can exist.
     */
    private R$drawable() {
    }
}
