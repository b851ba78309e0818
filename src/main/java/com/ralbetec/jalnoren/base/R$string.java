/*
 * Holds int keys for string resources, which Resources.getString or Context.getString turn into
 * localized text; the key itself is never the text. The field order here does not match numeric
 * order everywhere, so the name, not the position, identifies each string. The fields are
 * compile-time constants that are copied into callers.
 */
package com.ralbetec.jalnoren.base;

public final class R$string {
    /**
     * The Manifest_permission_ fields are listed CAMERA, READ_PHONE_STATE, STORAGE, yet CAMERA
     * holds 2131951621 and 2131951622 while the others hold 2131951617 to 2131951620, so the first
     * fields listed have the highest keys of the six.
     */
    public static final int Manifest_permission_CAMERA_DESC = 2131951621;
    public static final int Manifest_permission_CAMERA_TITLE = 2131951622;
    public static final int Manifest_permission_READ_PHONE_STATE_DESC = 2131951617;
    public static final int Manifest_permission_READ_PHONE_STATE_TITLE = 2131951618;
    public static final int Manifest_permission_STORAGE_DESC = 2131951619;
    public static final int Manifest_permission_STORAGE_TITLE = 2131951620;
    /**
     * account_login_no_vip_tip at 2131951651 starts the ascending run that the rest of the list
     * keeps.
     */
    public static final int account_login_no_vip_tip = 2131951651;
    public static final int app_name = 2131951665;
    public static final int base_account_vip_option = 2131951667;
    public static final int base_error_view_refresh = 2131951668;
    public static final int base_product_privacy = 2131951669;
    public static final int common_data_empty_exception = 2131951730;
    public static final int common_net_exception = 2131951764;
    public static final int common_no_net = 2131951767;
    public static final int common_no_net_display = 2131951768;
    public static final int common_page_engine_replace_item_chasing_drama = 2131951772;
    public static final int common_page_engine_replace_item_resume_play = 2131951773;
    /**
     * The common_parent_center_ and common_permission_dialog_ strings share one unbroken run of
     * fourteen keys, 2131951774 to 2131951787.
     */
    public static final int common_parent_center_check_update = 2131951774;
    public static final int common_parent_center_contact = 2131951775;
    public static final int common_parent_center_feedback = 2131951776;
    public static final int common_parent_center_privacy = 2131951777;
    public static final int common_permission_dialog_file_content = 2131951778;
    public static final int common_permission_dialog_file_title = 2131951779;
    public static final int common_permission_dialog_footer = 2131951780;
    public static final int common_permission_dialog_header = 2131951781;
    public static final int common_permission_dialog_location_content = 2131951782;
    public static final int common_permission_dialog_location_title = 2131951783;
    public static final int common_permission_dialog_phone_content = 2131951784;
    public static final int common_permission_dialog_phone_title = 2131951785;
    public static final int common_permission_dialog_sure = 2131951786;
    public static final int common_permission_dialog_title = 2131951787;
    /**
     * The privace strings continue without a gap from 2131951788 to 2131951797: five _alert_ keys,
     * three _dialog_ keys and two _user_ keys.
     */
    public static final int common_privace_alert_cancel = 2131951788;
    public static final int common_privace_alert_content = 2131951789;
    public static final int common_privace_alert_sure = 2131951790;
    public static final int common_privace_alert_title = 2131951791;
    public static final int common_privace_alert_toast = 2131951792;
    public static final int common_privace_dialog_cancel = 2131951793;
    public static final int common_privace_dialog_header = 2131951794;
    public static final int common_privace_dialog_sure = 2131951795;
    public static final int common_privace_user_des = 2131951796;
    public static final int common_privace_user_jump = 2131951797;
    /**
     * common_server_exception (2131951801) through common_week_net_exception (2131951806) skip
     * 2131951804, between common_try_other and common_weak_net_check.
     */
    public static final int common_server_exception = 2131951801;
    public static final int common_try = 2131951802;
    public static final int common_try_other = 2131951803;
    public static final int common_weak_net_check = 2131951805;
    public static final int common_week_net_exception = 2131951806;
    public static final int exit_tips = 2131951820;
    public static final int function_not_implemented = 2131951878;
    public static final int lite_course_click_parent_check = 2131951935;
    public static final int main_entrance_parent_check = 2131951951;
    public static final int main_entrance_record = 2131951952;
    public static final int main_entrance_search = 2131951953;
    public static final int my_tab_feedback = 2131952064;
    public static final int not_opened_a_vip_memebershipplaceholder = 2131952065;
    public static final int page_engine_click_parent_check = 2131952068;
    public static final int parent_check_tips_set_timing_stop_play = 2131952069;
    public static final int product_privacy_title = 2131952080;
    /**
     * The six setting_ strings are contiguous, 2131952110 to 2131952115.
     */
    public static final int setting_download_image_error = 2131952110;
    public static final int setting_download_image_error_by_permission = 2131952111;
    public static final int setting_download_image_success = 2131952112;
    public static final int setting_need_qq = 2131952113;
    public static final int setting_need_sina = 2131952114;
    public static final int setting_need_wechat = 2131952115;
    public static final int super_account_vip_option = 2131952142;
    /**
     * The update_ strings skip 2131952148 between update_apk_downloading (2131952147) and
     * update_dialog_btn_confirm (2131952149).
     */
    public static final int update_apk_downloading = 2131952147;
    public static final int update_dialog_btn_confirm = 2131952149;
    public static final int update_dialog_btn_confirm_update = 2131952150;
    public static final int update_install_apk_error = 2131952151;
    public static final int update_no_new_version = 2131952152;
    public static final int video_unrelease_on_server = 2131952172;
    public static final int view_and_edit_your_profile = 2131952188;
    public static final int vip_member = 2131952189;
    public static final int vip_overdue_option_placeholder = 2131952190;

    /**
     * The private constructor prevents instances; callers read the keys as static fields.
     */
    private R$string() {
    }
}
