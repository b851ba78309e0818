/*
 * String resource identifiers read through R.string fields; the private constructor prevents
 * instances.
 */
package com.ralbetec.jalnoren.recommend;

public final class R$string {
  public static final int app_name = 2131951665;
  
  public static final int recommend_video_record_empty = 2131952081;
  
  public static final int toast_back_top_tips = 2131952144;

  private R$string() {}
}
