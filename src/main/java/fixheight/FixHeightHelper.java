/*
 * Wraps one TextView and recomputes its extra line spacing whenever the line height or the text is
 * set.
 */
package fixheight;

import android.graphics.Paint;
import android.widget.TextView;

/**
 * Gives every line of a TextView one fixed height in pixels, whatever the font's own spacing:
 * the gap between the font's height and the wanted height becomes the line spacing. Until a
 * line height is set the view keeps its own spacing.
 */
public class FixHeightHelper {

    private final TextView textView;
    /**
     * -1 marks no height set; any value from 0 up is applied.
     */
    private int lineHeight = -1;

    public FixHeightHelper(TextView textView) {
        this.textView = textView;
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
        apply();
    }

    public void setText(CharSequence text) {
        textView.setText(text);
        apply();
    }

    private void apply() {
        if (lineHeight < 0) {
            return;
        }
        Paint.FontMetricsInt fm = textView.getPaint().getFontMetricsInt();
        int fontHeight = fm.descent - fm.ascent;
        // Example: ascent -38 and descent 10 give a 48px font, so a 60px line adds 12px and a 40px
        // line adds -8px; the multiplier of 1 keeps the font's own height.
        textView.setLineSpacing(lineHeight - fontHeight, 1f);
    }
}
