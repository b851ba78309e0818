/*
 * Dimension resource identifier constant in a holder that cannot be instantiated.
 */
package com.ralbetec.jalnoren.recommend;

public final class R$dimen {
  public static final int recommend_subject_detail_first_item_padding_top = 2131168363;

  private R$dimen() {}
}
