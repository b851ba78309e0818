/*
 * Holds one plural resource id as an inlined compile-time constant.
 */
package com.ralbetec.android.browser;

public final class R$plurals {
   public static final int mtrl_badge_content_description = 2131820546;

   private R$plurals() {
   }
}
