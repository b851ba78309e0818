/*
 * Int ids of two animation resources, for APIs that take an animation id.
 */
package com.ralbetec.jalnoren.android.videoplay;

public final class R$anim {
   public static final int video_pop_down_landscape_anim = 2130772021;
   public static final int video_pop_up_landscape_anim = 2130772022;

   private R$anim() {}
}
