/*
 * Wraps an Android PopupWindow built from a PopupView's content and size flags, and shows it from
 * the constructor, so a wrapper only exists once its popup has been shown. Subclasses wire their
 * buttons after super returns and close through dismiss. The window's dismiss listener reports
 * every close to the optional PopupDismissListener.
 */
package com.ralbetec.jalnoren.android.videoplay.popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.ralbetec.jalnoren.android.videoplay.popupwindow.PopupPosition;
import com.ralbetec.jalnoren.android.videoplay.popupwindow.PopupView;

/**
 * A popup of the older play screen, shown at once at its position; its dismiss listener is told
 * when it closes. The content keeps the screen window's system bars hidden or shown as they are.
 */
public class PopupWrapper {

    public interface PopupDismissListener {
        void onDismiss(PopupWindow window);
    }

    protected final PopupView popupView;
    private final PopupWindow popupWindow;

    public PopupWrapper(PopupView popupView, PopupPosition position, final PopupDismissListener listener) {
        this.popupView = popupView;
        View content = popupView.getContentView();
        // The flags are copied only while the content has no parent, that is before its first
        // show, and only when a window was given. Otherwise the content keeps its own flags.
        if (content.getParent() == null && popupView.window != null) {
            content.setSystemUiVisibility(popupView.window.getDecorView().getSystemUiVisibility());
        }
        popupWindow = new PopupWindow(content, popupView.width, popupView.height, popupView.focusable);
        popupWindow.setOutsideTouchable(popupView.outsideTouchable);
        // A non-null background lets outside touches dismiss the window on older platform
        // versions. Transparent keeps the layout's own look.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss(popupWindow);
                }
            }
        });
        // The position's start offset, end offset and length are passed as the gravity, x and y of
        // showAtLocation, which is how PopupPosition stores them.
        popupWindow.showAtLocation(position.view, position.startOffset, position.endOffset, position.length);
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public View getContentView() {
        return popupView.getContentView();
    }

    /**
     * Only a showing window is dismissed, so a second call does nothing and the dismiss listener
     * is told at most once per show.
     */
    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
