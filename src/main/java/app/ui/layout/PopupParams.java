/*
 * Immutable value object: every field is public final, set once in the constructor and read
 * directly by the popup built from it.
 */
package app.ui.layout;

import android.content.Context;
import android.view.Window;

/**
 * What a play-screen popup is built from: the host context and window, the layout to inflate, the
 * popup's size, and whether it takes focus and closes on an outside touch.
 */
public class PopupParams {
    public final Context context;
    public final int layoutId;
    /** The same layout as {@link #layoutId}, under the name some popups read. */
    public final int layoutRes;
    /**
     * Width and height are stored as passed, with no unit conversion.
     */
    public final int width;
    public final int height;
    public final boolean focusable;
    public final boolean outsideTouchable;
    public final Window window;

    public PopupParams(Context context, int layoutId, int width, int height, boolean focusable,
                       boolean outsideTouchable, Window window) {
        this.context = context;
        this.layoutId = layoutId;
        // Copied from layoutId, so both names always hold the same id.
        this.layoutRes = layoutId;
        this.width = width;
        this.height = height;
        this.focusable = focusable;
        this.outsideTouchable = outsideTouchable;
        this.window = window;
    }
}
