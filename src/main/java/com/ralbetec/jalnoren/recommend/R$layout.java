/*
 * Layout resource identifiers read as R.layout fields.
 */
package com.ralbetec.jalnoren.recommend;

public final class R$layout {
  /**
   * Returned by AreaInfoActivity.getLayoutId, so this layout must contain the rv, tvAreaTitle and
   * viewTop views the activity looks up in initWidget.
   */
  public static final int activity_area_info = 2131623966;
  
  public static final int activity_customer_service = 2131623968;
  
  public static final int activity_feedback = 2131623970;
  
  public static final int activity_parent_center = 2131623975;
  
  public static final int activity_subject_detail = 2131623977;
  
  public static final int activity_video_column = 2131623978;
  
  public static final int activity_video_record = 2131623979;
  
  public static final int fragment_video_column = 2131624126;
  
  public static final int item_timing_stop = 2131624128;
  
  public static final int recommend_item_video_area_info = 2131624273;
  
  public static final int recommend_item_video_record = 2131624274;

  /**
   * Private constructor; the holder is used only through its constants.
   */
  private R$layout() {}
}
