/*
 * Text view that routes its line height and text through a FixHeightHelper bound to itself, set
 * either from XML attributes or from the two public setters.
 */
package com.ralbetec.jalnoren.core.widget.fixheighttv;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ralbetec.android.business1.compoent.classbase.R;

import fixheight.FixHeightHelper;

public class FixHeightTextView extends AppCompatTextView {
    private FixHeightHelper fixHeightHelper;

    public FixHeightTextView(Context context) {
        super(context);
        initAttrs(context, null, 0);
    }

    public FixHeightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs, 0);
    }

    public FixHeightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
    }


    /**
     * Every constructor ends here, so the helper exists before either setter can run. Font padding
     * is always turned off. A line height of -1 means the attribute is absent and is skipped, as
     * is missing text; line height is applied before text, and the typed array is recycled
     * afterwards.
     */
    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        fixHeightHelper = new FixHeightHelper(this);
        setIncludeFontPadding(false);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.FixHeightTextView, 0, 0);
            int lineHeight = a.getDimensionPixelSize(R.styleable.FixHeightTextView_fixLineHeight, -1);
            if (lineHeight != -1) {
                setFixLineHeight(lineHeight);
            }
            CharSequence text = a.getText(R.styleable.FixHeightTextView_fixContent);
            if (text != null) {
                setFixHeightText(text);
            }
            a.recycle();
        }
    }

    public void setFixHeightText(CharSequence charSequence) {
        // Text goes through the helper rather than plain setText.
        fixHeightHelper.setText(charSequence);
    }

    public void setFixLineHeight(int lineHeight) {
        fixHeightHelper.setLineHeight(lineHeight);
    }
}
