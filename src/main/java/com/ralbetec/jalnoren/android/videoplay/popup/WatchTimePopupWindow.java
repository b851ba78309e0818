/*
 * Shows a full-screen rest reminder over video playback. Its colour, picture and tip text, and the
 * spoken cue played with it, depend on the current hour and minute. getContentView inflates the
 * layout and wires clicks and the back key, getPopupWindow builds a DismissAwarePopupWindow around
 * that view, and showAt refreshes the view for the current time, shows it and plays the cue.
 * Tapping the reminder opens a parent check dialog: passing it unlocks playback and releases the
 * window, while cancelling resumes. The activity's ad display is paused, resumed and destroyed
 * alongside the reminder and the dialog.
 */
package com.ralbetec.jalnoren.android.videoplay.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.belvilio.Mp3Player;
import app.belvilio.Mp3Player.CueType;
import click.ClickGuard;
import app.load.LoadOptions;
import com.ralbetec.jalnoren.core.util.LogUtil;
import app.popup.MessageCallback;
import app.ui.layout.PopupParams;
import app.ui.layout.ViewPosition;
import app.parentcheck.ParentCheckListener;

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.util.ActivityUtils;
import com.ralbetec.jalnoren.android.videoplay.R;
import com.ralbetec.jalnoren.android.videoplay.VideoPlayActivity;
import com.ralbetec.jalnoren.base.parentcheck.ParentCheckDialog;
import com.ralbetec.jalnoren.core.BaseApplication;

import java.util.Calendar;

import playback.DialogWindowUtils;

public class WatchTimePopupWindow extends AbstractPopupWindow {
    private ParentCheckDialog parentCheckDialog;
    private boolean finishFlag=false;
    private boolean landscape=false;

    public WatchTimePopupWindow(PopupParams param, MessageCallback callback) {
        super(param, callback);
    }

    /**
     * Reads the hour (0–23) from the device clock in the default time zone; getCurrentMinute reads
     * the minute the same way with a separate clock read.
     */
    private int getCurrentHour() {
        Calendar calendar = Calendar.getInstance();
        long currentTime = System.currentTimeMillis();
        calendar.setTimeInMillis(currentTime);

        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    private int getCurrentMinute() {
        Calendar calendar = Calendar.getInstance();
        long currentTime = System.currentTimeMillis();
        calendar.setTimeInMillis(currentTime);

        return calendar.get(Calendar.MINUTE);
    }

    private TextView watchTimeTipView;
    private ImageView watchTimeImage;
    private ConstraintLayout restTimeLayout;

    /**
     * Picks the spoken cue for the current time and plays it unless the activity reports it is
     * paused. Returns at once if the window hasn't been built.
     */
    private void reportWatchTime() {
        if (null == popupWindow) {
            return;
        }

        // If params.context is not a VideoPlayActivity, the cast throws, the error is printed and
        // isPause stays false, so the cue still plays.
        boolean isPause = false;
        try {
            isPause = ((VideoPlayActivity) params.context).isOnPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        int hour = getCurrentHour();
        int min = getCurrentMinute();
        // The buckets are half-open ranges on the hour, except 11:00–11:59, which is split on the
        // minute: 11:29 gives WATCH_TIME_10_1130 and 11:30 gives WATCH_TIME_1130_13. Hours 0 to 2
        // match no branch and keep WATCH_TIME_DEFAULT.
        Mp3Player.CueType type = CueType.WATCH_TIME_DEFAULT;
        if (hour >= 3 && hour < 6) {
            type = CueType.WATCH_TIME_3_6;
        } else if (hour >= 6 && hour < 8) {
            type = CueType.WATCH_TIME_6_8;
        } else if (hour >= 8 && hour < 9) {
            type = CueType.WATCH_TIME_8_9;
        } else if (hour >= 9 && hour < 10) {
            type = CueType.WATCH_TIME_9_10;
        } else if ((hour >= 10 && hour < 11) || (hour == 11 && min < 30)) {
            type = CueType.WATCH_TIME_10_1130;
        } else if ((hour == 11 && min >= 30) || (hour >= 12 && hour < 13)) {
            type = CueType.WATCH_TIME_1130_13;
        } else if (hour >= 13 && hour < 14) {
            type = CueType.WATCH_TIME_13_14;
        } else if (hour >= 14 && hour < 15) {
            type = CueType.WATCH_TIME_14_15;
        } else if (hour >= 15 && hour < 16) {
            type = CueType.WATCH_TIME_15_16;
        } else if (hour >= 16 && hour < 17) {
            type = CueType.WATCH_TIME_16_17;
        } else if (hour >= 17 && hour < 18) {
            type = CueType.WATCH_TIME_17_18;
        } else if (hour >= 18 && hour < 21) {
            type = CueType.WATCH_TIME_18_21;
        } else if (hour >= 21) {
            type = CueType.WATCH_TIME_21_0;
        }
        if (!isPause) {
            Mp3Player.playCueDefault(params.context, type);
        }
    }

    /**
     * Sets the reminder's background, picture and tip text for the current time, using the same
     * time buckets as reportWatchTime. It returns early only when the window itself is null.
     */
    private void updateRestView() {
        if (null == popupWindow) {
            return;
        }

        // Hours 0 to 2 end up with these defaults, since no branch below matches them.
        int resColorId = R.color.replaceable_color_video_rest_defult ;
        int resImageId =R.drawable.replaceable_drawable_video_rest_defult_lanscape  ;
        String restTimeTip = BaseApplication.getContext().getString(R.string.video_watch_time_tip_default);

        int hour = getCurrentHour();
        int min = getCurrentMinute();

        if (hour >= 3 && hour < 6) {
            resColorId = R.color.replaceable_color_video_rest_defult;
            resImageId = R.drawable.replaceable_drawable_video_rest_defult_lanscape;
            restTimeTip = BaseApplication.getContext().getString(R.string.video_watch_time_tip_3_6);
        } else if (hour >= 6 && hour < 8) {
            resColorId = R.color.replaceable_color_video_rest_eat;
            resImageId = R.drawable.replaceable_drawable_video_rest_eat_landscape;
            restTimeTip = BaseApplication.getContext().getString(R.string.video_watch_time_tip_6_8);
        } else if (hour >= 8 && hour < 9) {
            resColorId = R.color.replaceable_color_video_rest_defult;
            resImageId = R.drawable.replaceable_drawable_video_rest_defult_lanscape;
            restTimeTip = BaseApplication.getContext().getString(R.string.video_watch_time_tip_8_9);
        } else if (hour >= 9 && hour < 10) {
            resColorId = R.color.replaceable_color_video_rest_action;
            resImageId = R.drawable.replaceable_drawable_video_rest_action_landscape;
            restTimeTip = BaseApplication.getContext().getString(R.string.video_watch_time_tip_9_10);
        } else if ((hour >= 10 && hour < 11) || (hour == 11 && min < 30)) {
            resColorId = R.color.replaceable_color_video_rest_love;
            resImageId = R.drawable.replaceable_drawable_video_rest_love_landscape;
            restTimeTip = BaseApplication.getContext().getString(R.string.video_watch_time_tip_10_1130);
        } else if ((hour == 11 && min >= 30) || (hour >= 12 && hour < 13)) {
            resColorId = R.color.replaceable_color_video_rest_eat;
            resImageId = R.drawable.replaceable_drawable_video_rest_eat_landscape;
            restTimeTip = BaseApplication.getContext().getString(R.string.video_watch_time_tip_1130_13);
        } else if (hour >= 13 && hour < 14) {
            resColorId = R.color.replaceable_color_video_rest_day;
            resImageId = R.drawable.replaceable_drawable_video_rest_day_landscape;
            restTimeTip = BaseApplication.getContext().getString(R.string.video_watch_time_tip_13_14);
        } else if (hour >= 14 && hour < 15) {
            resColorId = R.color.replaceable_color_video_rest_defult;
            resImageId = R.drawable.replaceable_drawable_video_rest_defult_lanscape;
            restTimeTip = BaseApplication.getContext().getString(R.string.video_watch_time_tip_14_15);
        } else if (hour >= 15 && hour < 16) {
            resColorId = R.color.replaceable_color_video_rest_action;
            resImageId = R.drawable.replaceable_drawable_video_rest_action_landscape;
            restTimeTip = BaseApplication.getContext().getString(R.string.video_watch_time_tip_15_16);
        } else if (hour >= 16 && hour < 17) {
            resColorId = R.color.replaceable_color_video_rest_love ;
            resImageId = R.drawable.replaceable_drawable_video_rest_love_landscape ;
            restTimeTip = BaseApplication.getContext().getString(R.string.video_watch_time_tip_16_17);
        } else if (hour >= 17 && hour < 18) {
            resColorId = R.color.replaceable_color_video_rest_eat ;
            resImageId = R.drawable.replaceable_drawable_video_rest_eat_landscape ;
            restTimeTip = BaseApplication.getContext().getString(R.string.video_watch_time_tip_17_18);
        } else if (hour >= 18 && hour < 21) {
            resColorId = R.color.replaceable_color_video_rest_defult ;
            resImageId = R.drawable.replaceable_drawable_video_rest_defult_lanscape ;
            restTimeTip = BaseApplication.getContext().getString(R.string.video_watch_time_tip_18_21);
        } else if (hour >= 21) {
            resColorId = R.color.replaceable_color_video_rest_night ;
            resImageId = R.drawable.replaceable_drawable_video_rest_night_landscape ;
            restTimeTip = BaseApplication.getContext().getString(R.string.video_watch_time_tip_21_24);
        }
        // restTimeLayout, watchTimeImage and watchTimeTipView are assigned in getContentView, so
        // that must have run before this point.
        restTimeLayout.setBackgroundResource(resColorId);
        watchTimeImage.setImageResource(resImageId);
        watchTimeTipView.setText(restTimeTip);
    }

    /**
     * Inflates the layout once and caches it in contentView; later calls return the same view
     * without wiring the listeners again.
     */
    @Override
    public View getContentView() {
        if (contentView == null) {
            contentView = LayoutInflater.from(params.context).inflate(params.layoutRes, null);
            restTimeLayout = contentView.findViewById(R.id.video_rl_video_player_rest_time);
            watchTimeTipView = contentView.findViewById(R.id.video_tv_video_player_watch_time_tip);
            watchTimeImage = contentView.findViewById(R.id.video_iv_video_player_watch_time);
            TextView watchTimeLockView = contentView.findViewById(R.id.video_tv_video_player_watch_time_lock);
            // Tapping anywhere on the reminder, or on the lock text, leads to the same parent
            // check.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showParentCheck();
                }
            });
            watchTimeLockView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showParentCheck();
                }
            });
            // The tip view has to be focusable in touch mode to receive key events, because the
            // back key is caught through its key listener.
            watchTimeTipView.setFocusableInTouchMode(true);
            watchTimeTipView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the ACTION_DOWN of the back key is handled, so one press triggers
                    // onFinish once rather than again on ACTION_UP.
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                        //返回键
                        if (ClickGuard.isFastClick()){
                            return false;
                        }
                        finishFlag = true ;
                        if (null != listener) {
                            listener.onFinish();
                        }
                    }
                    // Returning false leaves the key event unconsumed, so it keeps propagating.
                    return false;
                }
            });
        }
        return contentView;
    }

    /**
     * Builds the window on the first call and returns the cached one afterwards. It wraps the
     * contentView field as it stands, so getContentView is expected to have run first.
     */
    @Override
    public PopupWindow getPopupWindow() {

        if (popupWindow == null) {

            popupWindow = new DismissAwarePopupWindow(contentView,params.width,params.height,params.focusable) ;
            popupWindow.setAnimationStyle(R.style.video_pop_landscape_anim);
            popupWindow.setTouchable(true); // 设置PopupWindow可触摸
            popupWindow.setOutsideTouchable(params.outsideTouchable);
            // 设置非PopipWindow区域可触摸
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Lets the content lay out behind the status bar, with stable insets.
            popupWindow.getContentView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // Turning off clipping lets the window extend beyond the screen bounds; this is done
            // only on API 23 and on API 28 and above.
            if(Build.VERSION.SDK_INT == Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                popupWindow.setClippingEnabled(false);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // setWindowLayoutType exists only from API 23, hence the version check.
                popupWindow.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            }
            ((DismissAwarePopupWindow)popupWindow).setOnBackPressListener(new DismissAwarePopupWindow.OnBackPressListener() {
                @Override
                public void onBackPress() {
                    // A back key that reaches the window's key dispatch arrives here instead of
                    // closing the window, so the reminder stays up until the listener reacts to
                    // onFinish.
                    finishFlag = true ;
                    if (null != listener) {
                        listener.onFinish();
                    }
                }
            });
            // 监听pop消失事件
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Stops any cue still playing before the listener learns that the window is
                    // gone.
                    Mp3Player.release();
                    if (null != listener) {
                        listener.onDismissed(popupWindow);
                    }
                }
            });
        }
        return popupWindow;
    }

    /**
     * Stores the orientation flag, then refreshes the view for the current time before showing it.
     * Does nothing until getPopupWindow has built the window.
     */
    @Override
    public void showAt(ViewPosition position, boolean landscap, boolean isNewPosition) {
        landscape = landscap;
        if (popupWindow != null) {
            updateRestView();
            popupWindow.setFocusable(true);
            // The window is shown only for a non-null anchor view that is attached to a window
            // while the top activity is alive. The three ViewPosition values are passed to
            // showAtLocation as gravity, x and y.
            if (position!=null&&position.view != null&& ActivityUtils.isActivityAlive(ActivityUtils.getTopActivity())&&position.view.getWindowToken()!=null) {
                popupWindow.showAtLocation(position.view, position.startOffset, position.endOffset, position.length);
            }
            // The cue plays even when the anchor check above fails and the window is not shown.
            reportWatchTime();//弹窗显示时播报提示
        }

    }

    /**
     * Stops the cue and skips everything if the host activity is finishing or destroyed. Otherwise
     * it shows the parent check dialog and pauses ads while the dialog is up.
     */
    private void showParentCheck() {
        Mp3Player.release();
        Context context = params.context;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        // The dialog and its callbacks are built once; later opens call reset on the same
        // instance.
        if (parentCheckDialog == null) {

            parentCheckDialog = ParentCheckDialog.create(new LoadOptions(params.context).setCallback(
                    new ParentCheckListener() {
                        @Override
                        public void onFailure() {

                        }

                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onSuccess() {
                            // Unlocking reports onUnlocked(0) to the listener and then releases
                            // this window. That also dismisses the dialog if it is still showing
                            // and destroys the ad display.
                            finishFlag = true ;
                            if(null!=listener){
                                listener.onUnlocked(0);
                            }
                            WatchTimePopupWindow.this.release();
                        }

                        @Override
                        public void cancel(boolean byUser) {
                            // Cancelling resumes the reminder; its ads come back only if no check
                            // dialog is still showing.
                            WatchTimePopupWindow.this.onResume();
                        }
                    }
            ).setShowLoading(true).setCacheKey("输入答案，继续播放").setMaxAge(1).setTag("休息提醒页-休息-解锁继续播放"));
        } else {
            parentCheckDialog.reset();
        }
        DialogWindowUtils.showDialogSecurely(parentCheckDialog);
        // Pauses the reminder and its ad display for as long as the dialog is open.
        onPause();
    }

    /**
     * Runs the base pause and then pauses the activity's ad display with the value 47.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(null!=params&&null!=params.context){
            BbAdShowManager.getInstance().onPause((Activity)params.context,47);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DialogWindowUtils.getDialogWindowIfShowing(parentCheckDialog) ;
        // Ads resume only when parentCheckBlocked is false and the parent check dialog is absent
        // or hidden, so a resume while the check is open keeps them paused.
        if(!parentCheckBlocked&&(null==parentCheckDialog||!parentCheckDialog.isShowing())){
            if(null!=params&&null!=params.context){
                BbAdShowManager.getInstance().onResume((Activity)params.context,47);
            }
        }
    }

    /**
     * Closes an open parent check dialog and destroys the ad display before the base release,
     * using the same value 47 as pause and resume.
     */
    @Override
    public void release() {
        LogUtil.d("IPopupWindow","WatchTimePopupWindow: release=");
        if(null!=parentCheckDialog&& parentCheckDialog.isShowing()){
            parentCheckDialog.dismiss() ;
        }
        if(null!=params&&null!=params.context){
            BbAdShowManager.getInstance().onDestroy((Activity)params.context,47);
        }
        super.release();
    }
}
