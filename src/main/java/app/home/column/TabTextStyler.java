/*
 * Switches a tab label between its selected and unselected looks by swapping its color resource
 * and toggling fake-bold on its text paint; both public methods return early on a null view.
 */
package app.home.column;

import android.graphics.Paint;
import android.widget.TextView;

import com.ralbetec.jalnoren.nurseryrhymes.R;

public class TabTextStyler {

    /**
     * Applies the selected color resource, then turns fake-bold on.
     */
    public static void setSelectedStyle(TextView textView, boolean isSelectItem) {
        if (textView == null) {
            return;
        }
        textView.setTextColor(textView.getResources().getColor(R.color.replaceable_color_tab_selected));
        setBold(textView, true);
    }

    /**
     * Fake bold is drawn by the Paint rather than by a bold typeface; any exception is swallowed,
     * so styling never throws out of this helper.
     */
    private static void setBold(TextView textView, boolean isBold) {
        try {
            if (textView != null) {
                Paint paint = textView.getPaint();
                if (paint != null) {
                    paint.setFakeBoldText(isBold);
                }
            }
        } catch (Exception e) {

        }
    }

    public static void setUnselectedStyle(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setTextColor(textView.getResources().getColor(R.color.replaceable_color_tab_unselected));
        setBold(textView, false);
    }
}
