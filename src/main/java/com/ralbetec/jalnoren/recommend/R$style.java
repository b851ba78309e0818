/*
 * Style resource identifier holder, read through R.style, with no instances.
 */
package com.ralbetec.jalnoren.recommend;

public final class R$style {
  public static final int Theme_Ottnew = 2132017868;

  private R$style() {}
}
