/*
 * View ID constants for the search module's layouts. Code passes one to findViewById or a similar
 * lookup on an inflated layout to reach a specific view, and gets null if that layout holds no
 * view with that ID.
 */
package com.ralbetec.jalnoren.ott.search;

public final class R$id {
  /**
   * Entries are sorted by name, and their values rise in that same order, with gaps between some
   * of them.
   */
  public static final int clHistory = 0x7f0b0110;
  public static final int clSearchResult = 0x7f0b0115;
  public static final int clSearchTopicResult = 0x7f0b0116;
  public static final int clSearchVideoResult = 0x7f0b0117;
  public static final int cvFocusableVideo = 0x7f0b0176;
  public static final int etSearchAction = 0x7f0b01de;
  public static final int flSearchBackspace = 0x7f0b0229;
  public static final int flSearchClear = 0x7f0b022a;
  public static final int flSearchEt = 0x7f0b022b;
  public static final int flSearchResult = 0x7f0b022c;
  public static final int glBottom = 0x7f0b023d;
  public static final int glLeft = 0x7f0b023f;
  public static final int glRight = 0x7f0b0240;
  public static final int glTop = 0x7f0b0241;
  public static final int groupSearchResult = 0x7f0b0249;
  public static final int groupSearchResultError = 0x7f0b024a;
  public static final int hsvRoot = 0x7f0b0274;
  public static final int ivSearchBackspace = 0x7f0b02a7;
  public static final int ivSearchClear = 0x7f0b02a8;
  public static final int ivSearchRecommendEmpty = 0x7f0b02a9;
  public static final int ivSearchResultError = 0x7f0b02aa;
  public static final int ivSearchResultLoading = 0x7f0b02ab;
  /**
   * iv_scene, tv_history and the search_ names keep underscores, so references must match these
   * spellings exactly.
   */
  public static final int iv_scene = 0x7f0b02cf;
  public static final int layoutKeyboard = 0x7f0b02dc;
  public static final int llSearchAssociate = 0x7f0b0307;
  public static final int llSearchHistoryWords = 0x7f0b0308;
  public static final int rvAssociate = 0x7f0b046e;
  public static final int rvSearchKeyboard = 0x7f0b0470;
  public static final int rvSearchRecommend = 0x7f0b0471;
  public static final int rvSearchResult = 0x7f0b0472;
  public static final int searchFocusedBg = 0x7f0b0484;
  public static final int search_iv_video_image = 0x7f0b048c;
  public static final int search_tv_header = 0x7f0b0491;
  public static final int search_tv_update = 0x7f0b0492;
  public static final int search_tv_video_name = 0x7f0b0493;
  public static final int tvHistoryTitle = 0x7f0b052f;
  public static final int tvItemAssociate = 0x7f0b0530;
  public static final int tvItemKeyboard = 0x7f0b0531;
  public static final int tvLastHistoryItem = 0x7f0b0532;
  public static final int tvSearchBackspace = 0x7f0b0539;
  public static final int tvSearchClear = 0x7f0b053a;
  public static final int tvSearchHistoryClear = 0x7f0b053b;
  public static final int tvSearchResultError = 0x7f0b053c;
  public static final int tvSearchResultErrorFocusedBg = 0x7f0b053d;
  public static final int tvSearchResultErrorReload = 0x7f0b053e;
  public static final int tvSearchResultTitle = 0x7f0b053f;
  public static final int tv_history = 0x7f0b0562;
  public static final int viewLoading = 0x7f0b05c2;
  public static final int viewSearchRecommendEmpty = 0x7f0b05c4;

  /**
   * Each field is a static final int set from a literal, so Java copies its value into every class
   * that reads it, and changing a number here does not reach classes built before the change.
   */
  private R$id() {}
}
