/*
 * Int ids of one theme and one animation style for the player.
 */
package com.ralbetec.jalnoren.android.videoplay;

public final class R$style {
   public static final int VideoPlay_Theme = 2132017985;
   public static final int video_pop_landscape_anim = 2132018471;

   private R$style() {}
}
