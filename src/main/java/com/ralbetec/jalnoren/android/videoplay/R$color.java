/*
 * Int ids of color resources for seek bar, text, toast and background colors; each is a lookup
 * handle, not a color.
 */
package com.ralbetec.jalnoren.android.videoplay;

public final class R$color {
   /**
    * Pass an id through ContextCompat.getColor to get the ARGB value; handing 2131099741 itself to
    * setColor would draw an unrelated color.
    */
   public static final int color_4c000000 = 2131099741;
   public static final int color_play_info_text = 2131099742;
   public static final int color_seekbar_progress = 2131099743;
   public static final int color_seekbar_progress_bg = 2131099744;
   public static final int color_seekbar_thumb = 2131099745;
   public static final int color_seekbar_thumb_stroke = 2131099746;
   public static final int common_black = 2131099751;
   public static final int diff_color_toast_bg = 2131099853;
   public static final int replaceable_color_video_rest_action = 2131100586;
   public static final int replaceable_color_video_rest_day = 2131100587;
   public static final int replaceable_color_video_rest_defult = 2131100588;
   public static final int replaceable_color_video_rest_eat = 2131100589;
   public static final int replaceable_color_video_rest_love = 2131100590;
   public static final int replaceable_color_video_rest_night = 2131100591;
   public static final int transparent = 2131100617;

   /**
    * Private constructor: the class is used only through its static fields.
    */
   private R$color() {}
}
