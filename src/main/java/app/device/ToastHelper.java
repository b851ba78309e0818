/*
 * Shows custom-styled toasts built from a TextView with a recolored background, placed at the
 * bottom with a dimension-based offset. Every show path ends in displayToast, which posts its work
 * to the UI thread and keeps one shared currentToast, so a new toast reuses or replaces the
 * previous one. showExtendedToast also starts a one-second CountDownTimer, held in toastTimer,
 * that calls cancelToast when it finishes. cancelToast cancels the shared toast and drops the
 * reference.
 */
package app.device;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.business1.compoent.classbase.R;
import com.ralbetec.android.util.ToastCompat;
import com.ralbetec.android.util.Utils;

public class ToastHelper {
    /**
     * At most one auto-cancel timer is kept; each showExtendedToast call cancels the previous
     * timer before replacing it.
     */
    private static CountDownTimer toastTimer;
    /**
     * The single toast shared by all calls; displayToast reuses or replaces it, and cancelToast
     * nulls it.
     */
    private static Toast currentToast;

    public static void cancelToast() {
        if (currentToast != null) {
            currentToast.cancel();
            currentToast = null;
        }
    }

    /**
     * The common_toast drawable must be a GradientDrawable or the cast throws; setColor then tints
     * it with bgColor. The view is created on the application context rather than the caller's
     * context.
     */
    private static TextView createToastView(Context context, int bgColor) {
        TextView mTextView = new TextView(context.getApplicationContext());
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTextView.setLayoutParams(linearLayoutParams);
        mTextView.setTextColor(ContextCompat.getColor(context, R.color.replace_util_color_toast_text));
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(R.dimen.replace_util_toast_text_size));
        mTextView.setBackground(ContextCompat.getDrawable(context, R.drawable.common_toast));
        GradientDrawable mBackground = (GradientDrawable) mTextView.getBackground();
        mBackground.setColor(bgColor);
        return mTextView;
    }

    public static void showLongToastRes(Context context, int resId) {
        if (context != null) {
            showLongToast(context, context.getResources().getString(resId));
        }
    }

    /**
     * Shows with LENGTH_SHORT, then the timer cuts the toast off after about one second.
     */
    public static void showExtendedToast(Context context, String toastText) {
        int toastLength = Toast.LENGTH_SHORT;
        showToast(context, toastText, toastLength);
        if (toastTimer != null) {
            toastTimer.cancel();
            toastTimer = null;
        }
        // Total time and interval are both 1000 ms, so only onFinish matters. It cancels whatever
        // currentToast holds at that moment, which may be a toast shown later.
        toastTimer = new CountDownTimer(1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (toastTimer != null) {
                    toastTimer.cancel();
                    toastTimer = null;
                }
                cancelToast();
            }
        }.start();
    }

    public static void showShortToastRes(Context context, int resId) {
        if (context != null) {
            showShortToast(context, context.getResources().getString(resId));
        }
    }

    /**
     * Same bottom placement as showToast, with LENGTH_LONG fixed. The color is resolved from the
     * caller's context and the offset from the application context.
     */
    public static void showLongToast(final Context context, final String text) {
        displayToast(context, text, Toast.LENGTH_LONG, ContextCompat.getColor(context, R.color.diff_color_toast_bg), Gravity.BOTTOM,
                0, (int) ModuleManager.getAppContext().getResources().getDimension(R.dimen.replace_util_toast_bottom));
    }

    public static void showShortToast(Context context, final String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * 居下屏toast
     */
    public static void showToast(final Context context, final String text, final int duration) {
        displayToast(context, text, duration, ContextCompat.getColor(context, R.color.diff_color_toast_bg), Gravity.BOTTOM,
                0, (int) ModuleManager.getAppContext().getResources().getDimension(R.dimen.replace_util_toast_bottom));
    }

    /**
     * All view work runs inside Utils.runOnUiThread, so callers may invoke this from any thread.
     */
    public static void displayToast(final Context context, final String text, final int duration, int bgColor, int gravity, int xOffset, int yOffset) {
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView mTextView = createToastView(context, bgColor);
                // Null or empty text shows nothing, although the view has already been built.
                if (!TextUtils.isEmpty(text)) {
                    // Before Android O, an existing toast object is reused without cancelling it,
                    // so new text updates it in place. From O onward the old toast is cancelled
                    // and a new one is created.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        if (currentToast == null) {
                            currentToast = new Toast(context.getApplicationContext());
                        }
                    } else {
                        if (currentToast != null) {
                            currentToast.cancel();
                        }
                        // Apps targeting above API 29 start from makeText, and setView below then
                        // replaces its default view; lower targets get a bare Toast.
                        if (context.getApplicationInfo().targetSdkVersion > 29) {
                            currentToast = Toast.makeText(context.getApplicationContext(), text, duration);
                        } else {
                            currentToast = new Toast(context.getApplicationContext());
                        }
                    }
                    mTextView.setText(text);
                    float margin = context.getResources().getDimension(R.dimen.replacable_toast_margin_horizontal);
                    int fixedGravity = gravity;
                    // A positive horizontal margin makes the toast fill the width and wraps the
                    // text in a centered LinearLayout padded by that margin. For example, a margin
                    // of 40 px gives 40 px of padding on the left and on the right.
                    if (margin > 0) {
                        fixedGravity |= Gravity.FILL_HORIZONTAL;
                        LinearLayout mLinearLayout = new LinearLayout(context);
                        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        mLinearLayout.setLayoutParams(linearLayoutParams);
                        mLinearLayout.setGravity(Gravity.CENTER);
                        mLinearLayout.setPadding((int) margin, 0, (int) margin, 0);
                        mLinearLayout.addView(mTextView);
                        currentToast.setView(mLinearLayout);
                    } else {
                        currentToast.setView(mTextView);
                    }
                    currentToast.setDuration(duration);
                    currentToast.setGravity(fixedGravity, xOffset, yOffset);
                    // ToastCompat.hook is applied only on API 25 (N_MR1).
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                        ToastCompat.hook(currentToast);
                    }
                    currentToast.show();
                }
            }
        });
    }
}
