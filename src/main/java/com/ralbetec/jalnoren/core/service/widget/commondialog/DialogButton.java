/*
 * Immutable description of a dialog button. All four values are final, set by the constructor and
 * handed back unchanged by the getters.
 */
package com.ralbetec.jalnoren.core.service.widget.commondialog;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One button of a CommonDialog: its text, text colour, background and what a click does.
 */
public class DialogButton {
    private final String text;
    private final int textColor;
    private final Drawable background;
    private final View.OnClickListener onClickListener;

    /**
     * A null background or listener is stored as given; this class does not check either.
     */
    public DialogButton(String text, int textColor, Drawable background, View.OnClickListener onClickListener) {
        this.text = text;
        this.textColor = textColor;
        this.background = background;
        this.onClickListener = onClickListener;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public Drawable getBackground() {
        return background;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }
}
