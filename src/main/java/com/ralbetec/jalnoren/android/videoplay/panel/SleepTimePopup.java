/*
 * Shows a popup with a tip chosen by mode and two buttons. Back dismisses the popup and calls
 * onExit at once. Unlock first goes through ParentCheckedUnlock, and only on success dismisses and
 * calls onContinue. The PopupWrapper constructor has already shown the popup before the buttons
 * are wired here.
 */
package com.ralbetec.jalnoren.android.videoplay.panel;

import android.view.View;
import android.widget.TextView;

import com.ralbetec.jalnoren.android.videoplay.R;
import com.ralbetec.jalnoren.android.videoplay.popup.PopupWrapper;
import com.ralbetec.jalnoren.android.videoplay.popupwindow.PopupPosition;
import com.ralbetec.jalnoren.android.videoplay.popupwindow.PopupView;

/**
 * The older play screen's rest lock, for night (mode 1) or day (mode 2) sleep time: back leaves the
 * screen, unlock continues after the parent check is passed.
 */
public class SleepTimePopup extends PopupWrapper {

    public interface SleepTimeListener {
        void onExit();

        void onContinue();
    }

    public SleepTimePopup(PopupView popupView, PopupPosition position, int mode, final SleepTimeListener listener) {
        super(popupView, position, null);
        // The tip text depends on mode: 1 picks the night tip, and every other value, not just 2,
        // picks the daytime one.
        View content = popupView.getContentView();
        ((TextView) content.findViewById(R.id.video_tv_video_player_sleep_time_tip))
                .setText(mode == 1 ? "夜深了，宝宝要按时睡觉哦！" : "该午睡了，宝宝要按时休息哦！");
        content.findViewById(R.id.video_iv_video_player_sleep_time_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes itself before the listener hears of it. Super was given a null
                // dismiss listener, so nothing else is told of the close.
                dismiss();
                listener.onExit();
            }
        });
        content.findViewById(R.id.video_iv_video_player_sleep_time_unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed or cancelled check leaves this popup showing, so the screen stays
                // locked until a check passes.
                ParentCheckedUnlock.request(v.getContext(), "休息提醒页-解锁继续播放", new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                        listener.onContinue();
                    }
                });
            }
        });
    }
}
