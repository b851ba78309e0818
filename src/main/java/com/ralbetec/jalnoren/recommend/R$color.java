/*
 * Integer colour resource identifiers read as R.color fields; the private constructor keeps this
 * constant holder from being instantiated.
 */
package com.ralbetec.jalnoren.recommend;

public final class R$color {
  public static final int black = 2131099702;
  
  public static final int purple_200 = 2131100576;
  
  public static final int purple_500 = 2131100577;
  
  public static final int purple_700 = 2131100578;
  
  public static final int teal_200 = 2131100613;
  
  public static final int teal_700 = 2131100614;
  
  public static final int white = 2131100618;

  private R$color() {}
}
