/*
 * Colours part of a text with the module's highlight colour and formats list numbers as NumberUtil
 * does.
 */
package com.ralbetec.jalnoren.core.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralbetec.jalnoren.core.service.R;

/**
 * Styled text: a highlighted stretch of a text, numbers as list labels.
 */
public class SpanUtils {

    private SpanUtils() {
    }

    /** Shows the text with the characters from start to end (exclusive) in the highlight colour. */
    public static void highlight(TextView textView, String text, int start, int end) {
        if (text == null) {
            // A null text leaves the view unchanged.
            return;
        }
        SpannableString spannable = new SpannableString(text);
        // Indexes are clamped to the text so setSpan never gets an out-of-range span. For "hello",
        // start 3 and end 10 colour characters 3 to 5, and a start of -2 begins at 0.
        int from = Math.max(0, Math.min(start, text.length()));
        // An end before start gives an empty span, so no character is coloured.
        int to = Math.max(from, Math.min(end, text.length()));
        // The colour is looked up through the view's context, so textView must not be null.
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(textView.getContext(), R.color.common_highlight_color)),
                from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }

    /** A list number of at least two digits, as {@link NumberUtil#format}. */
    public static String formatIndex(int index) {
        return NumberUtil.format(index);
    }
}
