/*
 * View identifiers that layouts assign and code passes to findViewById through R.id fields.
 * AreaInfoActivity finds its grid, title text and back-to-top view by three of them, so renaming
 * one here without the matching layout change breaks those lookups.
 */
package com.ralbetec.jalnoren.recommend;

public final class R$id {
  public static final int cvFocusableVideo = 2131427702;
  
  public static final int glBottom = 2131427901;
  
  public static final int glLeft = 2131427903;
  
  public static final int glRight = 2131427904;
  
  public static final int glTop = 2131427905;
  
  public static final int ivEnglishFlag = 2131427996;
  
  public static final int ivSubjectDetailCover = 2131428012;
  
  public static final int ivSubjectDetailHead = 2131428013;
  
  public static final int ivVideoAreaInfo = 2131428014;
  
  public static final int ivVideoAreaInfoTag1 = 2131428015;
  
  public static final int ivVideoRecord = 2131428016;
  
  public static final int ivVideoRecordTag1 = 2131428017;
  
  public static final int iv_check = 2131428021;
  
  public static final int iv_check_close = 2131428022;
  
  public static final int iv_check_open = 2131428023;
  
  public static final int iv_icon_update = 2131428031;
  
  public static final int iv_qrcode = 2131428045;
  
  public static final int iv_red_point = 2131428046;
  
  public static final int ll_close = 2131428109;
  
  public static final int ll_open = 2131428116;
  
  public static final int ll_parent_check_update = 2131428117;
  
  public static final int ll_parent_contact = 2131428118;
  
  public static final int ll_parent_feedback = 2131428119;
  
  public static final int ll_parent_privacy = 2131428120;
  
  public static final int ll_qr_code = 2131428126;
  
  public static final int ll_root = 2131428127;
  
  public static final int ll_title = 2131428130;
  
  public static final int ll_update = 2131428131;
  
  public static final int ly_ip = 2131428156;
  
  public static final int recommend_recyclerView = 2131428420;
  
  public static final int recordFocusedBg = 2131428424;
  
  public static final int rl_sound_open = 2131428452;
  
  public static final int rl_timing_set = 2131428454;
  
  public static final int root_view = 2131428455;
  
  /**
   * AreaInfoActivity assigns the view found under this id to an
   * AverageColumnFocusLastRowVerticalGridView field, so the view carrying it in activity_area_info
   * must be that grid type or the assignment throws a ClassCastException at runtime.
   */
  public static final int rv = 2131428461;
  
  public static final int rvRecord = 2131428463;
  
  public static final int rvSubject = 2131428467;
  
  public static final int rv_timing_stop = 2131428469;
  
  /**
   * Title text view of the list page; AreaInfoActivity writes the intent title into it, or a fixed
   * default when that title is empty.
   */
  public static final int tvAreaTitle = 2131428651;
  
  public static final int tvSubjectDetailTitle = 2131428673;
  
  public static final int tvTitle = 2131428674;
  
  public static final int tvVideoAreaInfoAlbumName = 2131428675;
  
  public static final int tvVideoAreaInfoVideoName = 2131428676;
  
  public static final int tvVideoRecordAlbumName = 2131428677;
  
  public static final int tvVideoRecordTitle = 2131428678;
  
  public static final int tvVideoRecordVideoName = 2131428679;
  
  public static final int tv_app_ver = 2131428692;
  
  public static final int tv_channel = 2131428695;
  
  public static final int tv_device = 2131428704;
  
  public static final int tv_ip = 2131428707;
  
  public static final int tv_resolution_px = 2131428727;
  
  public static final int tv_resolution_ratio = 2131428728;
  
  public static final int tv_system = 2131428732;
  
  public static final int tv_time = 2131428733;
  
  public static final int tv_timing = 2131428734;
  
  public static final int tv_title = 2131428736;
  
  public static final int tv_title1 = 2131428737;
  
  public static final int tv_title2 = 2131428738;
  
  public static final int tv_ver = 2131428743;
  
  /**
   * Back-to-top view whose alpha AreaInfoActivity drives from the accumulated vertical scroll,
   * fading in over the first 30 pixels, and resets to transparent when Back returns focus to the
   * first item.
   */
  public static final int viewTop = 2131428807;
  
  public static final int view_space = 2131428811;

  /**
   * Private so the id holder is only ever used through its static fields.
   */
  private R$id() {}
}
