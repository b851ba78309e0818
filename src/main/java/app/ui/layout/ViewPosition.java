/*
 * Bundles a view with its start and end offsets and length, all final, plus a private state
 * captured once by the constructor.
 */
package app.ui.layout;

import android.view.View;

/**
 * 描述：view的位置
 */

public class ViewPosition {

    private int state;
    public final int startOffset;
    public final int endOffset;
    public final int length;
    public final View view;

    public ViewPosition(View view, int startOffset, int endOffset, int length, int state) {
        this.view = view;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.length = length;
        this.state = state;
    }
}
