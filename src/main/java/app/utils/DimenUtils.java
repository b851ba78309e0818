/*
 * Static helpers with no state beyond two constants. Every pixel value comes from the app
 * context's resources, found through ModuleManager, so results follow the current display density.
 * The focus helpers take a view and a focus flag and can be called straight from a focus listener:
 * they scale the card, toggle border, background and shader visibility, and switch the title
 * between marquee and ellipsis. Most public methods are aliases that forward to one of these.
 */
package app.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralbetec.android.base.ModuleManager;

/**
 * Size conversion (dp and dimension resources to pixels) and the focus effects of the TV cards:
 * a focused card is scaled up, its focus background shown and its title scrolls as a marquee.
 * The several names of each call are the ones the pages of the app use.
 */
public class DimenUtils {

    /**
     * Focused cards grow to 1.1 times their size, 10 percent larger.
     */
    private static final float FOCUS_SCALE = 1.1F;
    /**
     * Scale animation length in milliseconds.
     */
    private static final long FOCUS_DURATION = 200L;

    private static Resources getResources() {
        Context context = ModuleManager.getAppContext();
        // Without an app context the system resources are used, which hold only framework
        // resources, so app dimension ids are not found there.
        return context != null ? context.getResources() : Resources.getSystem();
    }

    public static int dp2px(float dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values: 3 dp at
        // density 1.5 is 4.5, then 5.
        return (int) (dp * density + 0.5F);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dp(float dp) {
        return dp2px(dp);
    }

    public static int toPx(float dp) {
        return dp2px(dp);
    }

    public static int getDimen(int resId) {
        // getDimensionPixelSize rounds, and gives at least 1 pixel for a non-zero size.
        return getResources().getDimensionPixelSize(resId);
    }

    public static int getDimenPx(int resId) {
        return getDimen(resId);
    }

    public static int getDimenPixelSize(int resId) {
        return getDimen(resId);
    }

    public static int getDimensionPixelSize(int resId) {
        return getDimen(resId);
    }

    public static int getDimension(int resId) {
        // Truncates instead: 10.6 px becomes 10 here, 11 through getDimen.
        return (int) getResources().getDimension(resId);
    }

    /** The screen size in dp, as width*height. */
    public static String formatScreenSize(int widthPixels, int heightPixels, float density) {
        // A zero or negative density is taken as 1, so the division never yields infinity: 1920 by
        // 1080 at density 1.5 gives 1280*720.
        if (density <= 0) {
            density = 1F;
        }
        return Math.round(widthPixels / density) + "*" + Math.round(heightPixels / density);
    }

    public static String getResolutionRatio(int widthPixels, int heightPixels, float density) {
        return formatScreenSize(widthPixels, heightPixels, density);
    }

    public static void scaleWithDuration(View view, float scale, long duration, boolean hasFocus) {
        if (view == null) {
            return;
        }
        // Losing focus always animates back to the normal scale of 1.0.
        float target = hasFocus ? scale : 1.0F;
        // Any running scale animation is cancelled first, so only the latest focus state is
        // animated.
        view.animate().cancel();
        view.animate().scaleX(target).scaleY(target).setDuration(duration).start();
    }

    public static void scaleOnFocus(View view, float scale, boolean hasFocus) {
        scaleWithDuration(view, scale, FOCUS_DURATION, hasFocus);
    }

    public static void scaleOnFocus(View view, boolean hasFocus) {
        scaleOnFocus(view, FOCUS_SCALE, hasFocus);
    }

    public static void applyFocusScale(View view, boolean hasFocus) {
        scaleOnFocus(view, hasFocus);
    }

    public static void setFocusScale(View view, boolean hasFocus) {
        scaleOnFocus(view, hasFocus);
    }

    public static void applyFocusState(View view, boolean hasFocus) {
        scaleOnFocus(view, hasFocus);
    }

    public static void onFocusChange(View view, boolean hasFocus) {
        scaleOnFocus(view, hasFocus);
    }

    /**
     * Shows the focus background while focused. When keepSpace is true the unfocused background
     * is INVISIBLE (its space stays in the layout), else GONE.
     */
    public static void setVisibleOnFocus(View view, boolean hasFocus, boolean keepSpace) {
        if (view == null) {
            return;
        }
        view.setVisibility(hasFocus ? View.VISIBLE : (keepSpace ? View.INVISIBLE : View.GONE));
    }

    public static void applyFocusBackground(View view, boolean hasFocus, boolean keepSpace) {
        setVisibleOnFocus(view, hasFocus, keepSpace);
    }

    public static void setFocusBackground(View view, boolean hasFocus, boolean keepSpace) {
        setVisibleOnFocus(view, hasFocus, keepSpace);
    }

    public static void updateFocusBackground(View view, boolean hasFocus, boolean keepSpace) {
        setVisibleOnFocus(view, hasFocus, keepSpace);
    }

    /**
     * Focus border of a card: the border view shows while focused, the shader over the card
     * (may be null) while not focused; the card is scaled with them.
     */
    public static void updateFocusBorder(View card, View border, View shader, boolean hasFocus) {
        scaleOnFocus(card, hasFocus);
        // The border keeps its space when hidden, so the card's layout does not shift on focus.
        setVisibleOnFocus(border, hasFocus, true);
        if (shader != null) {
            // The shader is the reverse of the border: hidden, with its space kept, while focused.
            shader.setVisibility(hasFocus ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /** A focused title scrolls as a marquee; an unfocused one is cut with an ellipsis. */
    public static void setTextFocus(TextView textView, boolean hasFocus) {
        if (textView == null) {
            return;
        }
        textView.setEllipsize(hasFocus ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        // -1 repeats the marquee without limit.
        textView.setMarqueeRepeatLimit(-1);
        // The marquee scrolls only while the view is selected, so selection follows focus.
        textView.setSelected(hasFocus);
    }

    public static void applyFocusText(TextView textView, boolean hasFocus) {
        setTextFocus(textView, hasFocus);
    }

    public static void setTextFocusStyle(TextView textView, boolean hasFocus) {
        setTextFocus(textView, hasFocus);
    }

    public static void updateTitleFocus(TextView textView, boolean hasFocus) {
        setTextFocus(textView, hasFocus);
    }

    /** The marquee of {@link #setTextFocus}; with bold set the focused text is bold too. */
    public static void setFocusStyle(TextView textView, boolean hasFocus, boolean bold) {
        setTextFocus(textView, hasFocus);
        if (textView != null && bold) {
            // A null typeface with a style falls back to the default font, so any custom font set
            // earlier is replaced; with bold false the typeface is left untouched.
            textView.setTypeface(null, hasFocus ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
