/*
 * Holds int keys that tag views in layouts; Android matches them through View.getId and
 * findViewById, which returns null when no view in the searched tree carries the key. The values
 * rise down the list in name order, with gaps, and are compile-time constants that are copied into
 * the code that reads them.
 */
package com.ralbetec.jalnoren.base;

public final class R$id {
    /**
     * activated, none and selected are view keys like the rest; lookups compare only the number.
     */
    public static final int activated = 2131427415;
    public static final int barrierBottom = 2131427523;
    /**
     * bg1 to bg3 are consecutive, 2131427528 to 2131427530, and the same three-step pattern holds
     * for cv, iv, rl, svga and tv, but loops should still name each field rather than add offsets,
     * since other runs in this list have gaps.
     */
    public static final int bg1 = 2131427528;
    public static final int bg2 = 2131427529;
    public static final int bg3 = 2131427530;
    /**
     * The cl keys are not one run: clLoadingCallback to clResumePlay take 2131427601 to
     * 2131427604, then cl_container follows at 2131427608 after a gap, since underscore names sort
     * after the camel-case ones.
     */
    public static final int clLoadingCallback = 2131427601;
    public static final int clPlayerParent = 2131427602;
    public static final int clQuitScreen = 2131427603;
    public static final int clResumePlay = 2131427604;
    public static final int cl_container = 2131427608;
    public static final int cl_item = 2131427609;
    public static final int cl_title_img = 2131427610;
    public static final int cl_title_img_text = 2131427611;
    public static final int cl_title_text = 2131427612;
    /**
     * The common_ keys skip numbers, for example common_cl_parent_check_content at 2131427630 and
     * then common_iv_empty_default at 2131427632, so no key here may be derived from its
     * neighbour.
     */
    public static final int common_cl_parent_check_content = 2131427630;
    public static final int common_iv_empty_default = 2131427632;
    public static final int common_iv_state = 2131427633;
    public static final int common_ll_empty_default = 2131427637;
    public static final int common_ll_net_error = 2131427638;
    public static final int common_ll_root = 2131427639;
    public static final int common_pull_to_refresh_header_arrow = 2131427640;
    public static final int common_pull_to_refresh_header_hint_textview = 2131427641;
    public static final int common_tv_empty_describe = 2131427655;
    public static final int common_tv_error_qa = 2131427656;
    public static final int common_tv_error_refresh = 2131427657;
    public static final int common_tv_no_net = 2131427658;
    public static final int common_tv_tips = 2131427660;
    public static final int cv1 = 2131427699;
    public static final int cv2 = 2131427700;
    public static final int cv3 = 2131427701;
    public static final int cvFocusableVideo = 2131427702;
    /**
     * The seven dialog_update_ keys are contiguous, 2131427763 to 2131427769, in name order.
     */
    public static final int dialog_update_iv_head = 2131427763;
    public static final int dialog_update_ll_downloading = 2131427764;
    public static final int dialog_update_tv_content = 2131427765;
    public static final int dialog_update_tv_install = 2131427766;
    public static final int dialog_update_tv_title = 2131427767;
    public static final int dialog_update_tv_update = 2131427768;
    public static final int dialog_update_view_content = 2131427769;
    public static final int flLoadMoreBackTop = 2131427879;
    public static final int flLoadMoreSearch = 2131427880;
    public static final int fl_video = 2131427891;
    /**
     * The five gl keys run from 2131427901 to 2131427905 alphabetically, Bottom, Horizontal, Left,
     * Right, Top, which is not their order on screen.
     */
    public static final int glBottom = 2131427901;
    public static final int glHorizontal = 2131427902;
    public static final int glLeft = 2131427903;
    public static final int glRight = 2131427904;
    public static final int glTop = 2131427905;
    public static final int immFocusedBg = 2131427973;
    public static final int iv1 = 2131427993;
    public static final int iv2 = 2131427994;
    public static final int iv3 = 2131427995;
    public static final int ivFocusableVideo = 2131427997;
    public static final int ivFocusedPlay = 2131427998;
    public static final int ivLoadMoreSearch = 2131427999;
    public static final int ivLoadMoreToTop = 2131428000;
    public static final int ivMediaContentCategory = 2131428001;
    public static final int ivNoVideo = 2131428002;
    public static final int ivResidueMemory = 2131428003;
    public static final int ivResumePlay = 2131428004;
    public static final int ivResumePlayIcon = 2131428005;
    public static final int ivResumePlayShadow = 2131428006;
    public static final int ivVideoTag = 2131428018;
    public static final int iv_bg = 2131428020;
    public static final int iv_cover = 2131428025;
    public static final int iv_error = 2131428027;
    public static final int iv_icon = 2131428030;
    public static final int iv_imm_top_bg = 2131428033;
    public static final int iv_red_point = 2131428046;
    public static final int iv_scene = 2131428047;
    public static final int iv_tip = 2131428048;
    public static final int iv_title_img = 2131428049;
    public static final int iv_title_img_text = 2131428050;
    /**
     * iv_video_album_icon, iv_video_album_tag1 and iv_video_album_tag2 are adjacent, 2131428051 to
     * 2131428053.
     */
    public static final int iv_video_album_icon = 2131428051;
    public static final int iv_video_album_tag1 = 2131428052;
    public static final int iv_video_album_tag2 = 2131428053;
    public static final int lay_title = 2131428058;
    public static final int llResumePlay = 2131428102;
    public static final int ll_btn = 2131428107;
    public static final int ll_end = 2131428113;
    public static final int ll_fail = 2131428114;
    public static final int ll_loading = 2131428115;
    public static final int ll_problem = 2131428125;
    public static final int ll_root = 2131428127;
    public static final int ll_root_title = 2131428128;
    public static final int ll_rv = 2131428129;
    public static final int loadingViewImg = 2131428137;
    public static final int ly_permission = 2131428157;
    /**
     * The main_ keys run from 2131428171 to 2131428176, with 2131428172 skipped between
     * main_ll_top_entrance and main_tv_parent_check.
     */
    public static final int main_ll_top_entrance = 2131428171;
    public static final int main_tv_parent_check = 2131428173;
    public static final int main_tv_record = 2131428174;
    public static final int main_tv_search = 2131428175;
    public static final int main_viewpager = 2131428176;
    public static final int none = 2131428333;
    public static final int parentView = 2131428363;
    /**
     * The permission_dialog_ keys are scattered over 2131428372 to 2131428380, and
     * permission_dlg_btn_ok follows at 2131428382 because "dlg" sorts after "dialog".
     */
    public static final int permission_dialog_fl_root = 2131428372;
    public static final int permission_dialog_iv_file = 2131428374;
    public static final int permission_dialog_iv_phone = 2131428376;
    public static final int permission_dialog_ll_root = 2131428377;
    public static final int permission_dialog_tv_file_phone = 2131428379;
    public static final int permission_dialog_tv_file_title = 2131428380;
    public static final int permission_dlg_btn_ok = 2131428382;
    public static final int playerFocusedBg = 2131428389;
    public static final int privace_dialog_title = 2131428395;
    public static final int privacy_dlg_tv_cancel = 2131428403;
    public static final int privacy_dlg_tv_ok = 2131428404;
    public static final int privacy_dlg_webview = 2131428407;
    public static final int recycler_view = 2131428426;
    public static final int resumePlayFocusedBg = 2131428432;
    public static final int rl1 = 2131428440;
    public static final int rl2 = 2131428441;
    public static final int rl3 = 2131428442;
    public static final int rlNestParent = 2131428443;
    public static final int rl_loading_bg = 2131428447;
    public static final int rl_main_tv_parent_check = 2131428449;
    public static final int rl_player = 2131428450;
    public static final int rl_root = 2131428451;
    public static final int root_view = 2131428455;
    public static final int sceneFocusedBg = 2131428475;
    public static final int selected = 2131428516;
    public static final int svga1 = 2131428576;
    public static final int svga2 = 2131428577;
    public static final int svga3 = 2131428578;
    public static final int top_tabLayout = 2131428634;
    /**
     * tv1 to tv3 (2131428648 to 2131428650) sort before tvCancelDialog because digits come before
     * letters.
     */
    public static final int tv1 = 2131428648;
    public static final int tv2 = 2131428649;
    public static final int tv3 = 2131428650;
    public static final int tvCancelDialog = 2131428652;
    public static final int tvContent = 2131428653;
    public static final int tvExitApp = 2131428654;
    public static final int tvLoadMoreBackTop = 2131428659;
    public static final int tvLoadMoreSearch = 2131428660;
    public static final int tvResidueMemoryTitle = 2131428661;
    public static final int tvResumePlayTitle = 2131428662;
    public static final int tvResumePlayTitleBottom = 2131428663;
    public static final int tvScene = 2131428664;
    public static final int tvSubTitle = 2131428672;
    public static final int tvTitle = 2131428674;
    public static final int tvVideoSerial = 2131428680;
    public static final int tvVideoTitle = 2131428681;
    /**
     * tv_answer (2131428685) is followed by tv_answer_1 to tv_answer_4 (2131428686 to 2131428689),
     * so tv_answer_3 happens to equal tv_answer + 3; that equality rests only on these literals.
     */
    public static final int tv_answer = 2131428685;
    public static final int tv_answer_1 = 2131428686;
    public static final int tv_answer_2 = 2131428687;
    public static final int tv_answer_3 = 2131428688;
    public static final int tv_answer_4 = 2131428689;
    public static final int tv_children_privacy = 2131428696;
    public static final int tv_copyright_notice = 2131428699;
    public static final int tv_error = 2131428705;
    public static final int tv_msg_collect_list = 2131428710;
    public static final int tv_msg_share_list = 2131428711;
    public static final int tv_num = 2131428717;
    public static final int tv_privacy_agreement = 2131428724;
    public static final int tv_residue_memory_insufficient_action = 2131428726;
    public static final int tv_time = 2131428733;
    public static final int tv_title_img_text = 2131428740;
    public static final int tv_title_text = 2131428741;
    public static final int tv_user_agreement = 2131428742;
    public static final int videoFocusStatusView = 2131428754;
    public static final int viewQuitScreen = 2131428803;
    public static final int viewTitleInnerFocusedBg = 2131428805;
    public static final int viewTitleOuterFocusedBg = 2131428806;
    public static final int viewVideoSerialShader = 2131428808;

    /**
     * The private constructor keeps the class from being instantiated; only its static fields are
     * used.
     */
    private R$id() {
    }
}
