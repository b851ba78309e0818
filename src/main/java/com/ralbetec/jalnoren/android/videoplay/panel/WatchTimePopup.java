/*
 * Shows a lock popup whose only button runs ParentCheckedUnlock and, on success, dismisses the
 * popup and calls onContinue. The hardware BACK key, heard on the content view, dismisses it and
 * calls onExit. Both paths close the popup themselves, since super was given no dismiss listener.
 */
package com.ralbetec.jalnoren.android.videoplay.panel;

import android.view.KeyEvent;
import android.view.View;

import com.ralbetec.jalnoren.android.videoplay.R;
import com.ralbetec.jalnoren.android.videoplay.popup.PopupWrapper;
import com.ralbetec.jalnoren.android.videoplay.popupwindow.PopupPosition;
import com.ralbetec.jalnoren.android.videoplay.popupwindow.PopupView;

/**
 * The older play screen's watch-time lock: BACK leaves the screen, the lock button continues after
 * the parent check is passed.
 */
public class WatchTimePopup extends PopupWrapper {

    public interface WatchTimeListener {
        void onExit();

        void onContinue();
    }

    public WatchTimePopup(PopupView popupView, PopupPosition position, final WatchTimeListener listener) {
        super(popupView, position, null);
        View content = popupView.getContentView();
        content.findViewById(R.id.video_tv_video_player_watch_time_lock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ParentCheckedUnlock.request(v.getContext(), "观看时长提醒-解锁继续播放", new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                        listener.onContinue();
                    }
                });
            }
        });
        // Key events reach only a focused view, so the content is made focusable in touch mode for
        // its key listener to hear BACK.
        content.setFocusableInTouchMode(true);
        content.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of BACK acts, so one press exits once rather than on both down
                // and up. The down event and every other key return false and pass on.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dismiss();
                    listener.onExit();
                    return true;
                }
                return false;
            }
        });
    }
}
