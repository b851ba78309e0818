/*
 * Shows a full-screen rest reminder over video playback, with an image and tip text chosen by
 * local time of day and a matching voice cue. Call getContentView first, which inflates the views
 * and wires the lock button, then getPopupWindow, which wraps that view, and then showAt, which
 * fills the tip, shows the window, plays the cue and reports an appearance event. The lock button
 * opens a parent check dialog; on success the listener gets onUnlocked(0) and the popup releases
 * itself. Back presses end the reminder through listener.onFinish instead. Pause, resume and
 * release are passed on to BbAdShowManager with the same numeric argument.
 */
package com.ralbetec.jalnoren.android.videoplay.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoDetailBean;
import com.ralbetec.android.util.ActivityUtils;
import com.ralbetec.android.util.ScreenUtils;
import com.ralbetec.jalnoren.android.videoplay.R;
import com.ralbetec.jalnoren.base.analyse.EventReporter;
import com.ralbetec.jalnoren.base.parentcheck.ParentCheckDialog;
import com.ralbetec.jalnoren.core.BaseApplication;

import java.util.Calendar;

import app.pagelayout.ViewAnimations;
import app.belvilio.Mp3Player;
import playback.DialogWindowUtils;
import click.ClickGuard;
import app.load.LoadOptions;
import app.log2.Logger;
import app.parentcheck.ParentCheckListener;
import app.video2.PlayCacheRegistry;
import app.video2.PlayParams;
import app.popup.MessageCallback;
import app.ui.layout.PopupParams;
import app.ui.layout.ViewPosition;

/**
 * 视频观看提醒界面
 */

public class TimingStopPopupWindow extends AbstractPopupWindow {

    /**
     * 解锁父控件
     */
    private View lockButton;

    /**
     * 照片
     */
    private ImageView tipImage;

    /**
     * 提示word
     */
    private TextView tipText;

    /**
     * Set to true on a passed parent check, on the lock button's back key and on the window's back
     * press; nothing in this class resets it.
     */
    private boolean unlocked = false;

    private boolean fullScreen = false;

    /**
     * Created on the first unlock attempt and reused after that, with reset() clearing it before
     * each later showing.
     */
    private ParentCheckDialog parentCheckDialog;

    /**
     * Can stay null when neither cache has a current video, and reportEvent then sends nothing.
     */
    private VideoDetailBean videoDetail = null;


    /**
     * Resolves the video to report on: first the current video of the play list holder, then, if
     * that gives nothing, a partial bean built from the album cache's play parameters.
     */
    public TimingStopPopupWindow(PopupParams params, MessageCallback
            listener) {
        super(params, listener);
        if (PlayCacheRegistry.getPlayState().getListHolder() != null) {
            videoDetail = PlayCacheRegistry.getPlayState().getListHolder().getCurrentVideo();
        }
        // The fallback bean carries only ids and the album name, which is enough for the fields
        // reportEvent sends.
        if (videoDetail == null) {
            PlayParams playParams = PlayCacheRegistry.getAlbumCache().getPlayParams();
            if (playParams != null) {
                videoDetail = new VideoDetailBean();
                videoDetail.setID(playParams.getVideoId());
                videoDetail.setAlbumId(playParams.getTopicId());
                // An empty name, not null, so the reported name field is always a string when this
                // fallback is used.
                videoDetail.setName("");
                videoDetail.setAlbumName(playParams.getAlbumName());
            }
        }
        Logger.logVerbose("TimingStopPopupWindow->TimingStopPopupWindow>>> : " + videoDetail);
    }

    /**
     * Hour on the device's local 24-hour clock, in the range 0 to 23; at 15:40 it returns 15.
     */
    private int currentHour() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());

        return cal.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Each call reads the clock again, so the hour and minute are two separate reads.
     */
    private int currentMinute() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());

        return cal.get(Calendar.MINUTE);
    }

    /**
     * Picks a voice cue for the current time band and plays it; nothing is sent as an event here.
     * The bands must stay in step with those in updateTip.
     */
    private void reportWatchTime() {
        // Before getPopupWindow has built the window no cue plays.
        if (popupWindow == null) {
            return;
        }

        int hour = currentHour();
        int minute = currentMinute();

        Mp3Player.CueType cueType = Mp3Player.CueType.WATCH_TIME_DEFAULT;
        if (hour >= 0 && hour < 6) {
            cueType = Mp3Player.CueType.WATCH_TIME_3_6;
        } else if (hour >= 6 && hour < 8) {
            cueType = Mp3Player.CueType.WATCH_TIME_6_8;
        } else if (hour >= 8 && hour < 9) {
            cueType = Mp3Player.CueType.WATCH_TIME_8_9;
        } else if (hour >= 9 && hour < 10) {
            cueType = Mp3Player.CueType.WATCH_TIME_9_10;
        } else if ((hour >= 10 && hour < 11) || (hour == 11 && minute < 30)) {
            cueType = Mp3Player.CueType.WATCH_TIME_10_1130;
        } else if ((hour == 11 && minute >= 30) || (hour >= 12 && hour < 13)) {
            cueType = Mp3Player.CueType.WATCH_TIME_1130_13;
        } else if (hour >= 13 && hour < 14) {
            cueType = Mp3Player.CueType.WATCH_TIME_13_14;
        } else if (hour >= 14 && hour < 15) {
            cueType = Mp3Player.CueType.WATCH_TIME_14_15;
        } else if (hour >= 15 && hour < 16) {
            cueType = Mp3Player.CueType.WATCH_TIME_15_16;
        } else if (hour >= 16 && hour < 17) {
            cueType = Mp3Player.CueType.WATCH_TIME_16_17;
        } else if (hour >= 17 && hour < 18) {
            cueType = Mp3Player.CueType.WATCH_TIME_17_18;
        } else if (hour >= 18 && hour < 21) {
            cueType = Mp3Player.CueType.WATCH_TIME_18_21;
        } else if (hour >= 21) {
            cueType = Mp3Player.CueType.WATCH_TIME_21_0;
        }

        // Plays through the popup's own context, not the application context used for the tip
        // strings.
        Mp3Player.playCueDefault(params.context, cueType);
    }

    /**
     * Sends a reminder page event tagged with the video and album ids as strings plus their names;
     * when no video was resolved in the constructor the event is dropped.
     */
    private void reportEvent(String key) {
        if (videoDetail != null) {
            EventReporter.reportRestReminderPage(key, String.valueOf(videoDetail.getID()), String.valueOf(videoDetail.getAlbumId()), videoDetail.getName(), videoDetail.getAlbumName());
        }
    }

    /**
     * Sets the image and tip text for the current time band, using the same boundaries as
     * reportWatchTime. Several bands share a drawable; for example 7:15, 8:30, 12:10 and 17:05 all
     * show the same eating image with different text.
     */
    private void updateTip() {
        if (popupWindow == null) {
            return;
        }

        int hour = currentHour();
        int minute = currentMinute();

        int imageId = R.drawable.replaceable_drawable_video_rest_defult_lanscape;
        String tip = BaseApplication.getContext().getString(R.string.video_watch_time_tip_default);

        if (hour >= 0 && hour < 6) {
            imageId = R.drawable.replaceable_drawable_video_rest_night_landscape;
            tip = BaseApplication.getContext().getString(R.string.video_watch_time_tip_3_6);
        } else if (hour >= 6 && hour < 8) {
            imageId = R.drawable.replaceable_drawable_video_rest_eat_landscape;
            tip = BaseApplication.getContext().getString(R.string.video_watch_time_tip_6_8);
        } else if (hour >= 8 && hour < 9) {
            imageId = R.drawable.replaceable_drawable_video_rest_eat_landscape;
            tip = BaseApplication.getContext().getString(R.string.video_watch_time_tip_8_9);
        } else if (hour >= 9 && hour < 10) {
            imageId = R.drawable.replaceable_drawable_video_rest_action_landscape;
            tip = BaseApplication.getContext().getString(R.string.video_watch_time_tip_9_10);
        } else if ((hour >= 10 && hour < 11) || (hour == 11 && minute < 30)) {
            imageId = R.drawable.replaceable_drawable_video_rest_love_landscape;
            tip = BaseApplication.getContext().getString(R.string.video_watch_time_tip_10_1130);
        } else if ((hour == 11 && minute >= 30) || (hour >= 12 && hour < 13)) {
            imageId = R.drawable.replaceable_drawable_video_rest_eat_landscape;
            tip = BaseApplication.getContext().getString(R.string.video_watch_time_tip_1130_13);
        } else if (hour >= 13 && hour < 14) {
            imageId = R.drawable.replaceable_drawable_video_rest_day_landscape;
            tip = BaseApplication.getContext().getString(R.string.video_watch_time_tip_13_14);
        } else if (hour >= 14 && hour < 15) {
            imageId = R.drawable.replaceable_drawable_video_rest_defult_lanscape;
            tip = BaseApplication.getContext().getString(R.string.video_watch_time_tip_14_15);
        } else if (hour >= 15 && hour < 16) {
            imageId = R.drawable.replaceable_drawable_video_rest_action_landscape;
            tip = BaseApplication.getContext().getString(R.string.video_watch_time_tip_15_16);
        } else if (hour >= 16 && hour < 17) {
            imageId = R.drawable.replaceable_drawable_video_rest_love_landscape;
            tip = BaseApplication.getContext().getString(R.string.video_watch_time_tip_16_17);
        } else if (hour >= 17 && hour < 18) {
            imageId = R.drawable.replaceable_drawable_video_rest_eat_landscape;
            tip = BaseApplication.getContext().getString(R.string.video_watch_time_tip_17_18);
        } else if (hour >= 18 && hour < 21) {
            imageId = R.drawable.replaceable_drawable_video_rest_defult_lanscape;
            tip = BaseApplication.getContext().getString(R.string.video_watch_time_tip_18_21);
        } else if (hour >= 21) {
            imageId = R.drawable.replaceable_drawable_video_rest_night_landscape;
            tip = BaseApplication.getContext().getString(R.string.video_watch_time_tip_21_24);
        }

        // tipImage and tipText are only assigned in getContentView, so that has to run before
        // showAt calls this.
        tipImage.setImageResource(imageId);
        tipText.setText(tip);
    }

    /**
     * Stops any cue audio, then shows the parent check dialog and pauses the popup. When the
     * context is an Activity that is finishing or destroyed it returns after stopping the audio
     * and shows nothing.
     */
    private void showParentCheckDialog() {
        Mp3Player.release();

        if (params.context instanceof Activity) {
            Activity activity = (Activity) params.context;
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }

        if (parentCheckDialog == null) {
            // The dialog is built once with a callback that unlocks on success, reports a failure
            // event on failure, and resumes the popup when cancelled.
            parentCheckDialog = ParentCheckDialog.create(new LoadOptions(params.context).setCallback(new ParentCheckListener() {
                @Override
                public void onSuccess() {
                    // The listener is told of the unlock before release() dismisses the dialog and
                    // destroys the ad state, and the success event is reported last.
                    unlocked = true;
                    listener.onUnlocked(0);
                    release();
                    reportEvent("点击解锁观看-解锁成功");
                }

                @Override
                public void onFailure() {
                    reportEvent("点击解锁观看-解锁失败");
                }

                @Override
                public void onShow() {

                }

                @Override
                public void cancel(boolean d) {
                    // Undoes the onPause made when the dialog was shown, so ad playback resumes
                    // after a cancelled check.
                    onResume();
                }
            }).setShowLoading(true).setCacheKey("输入答案，继续播放").setMaxAge(1).setTag("视频播放休息页解锁"));
        } else {
            parentCheckDialog.reset();
        }
        // onPause runs after the dialog is showing; because onResume returns early while the
        // dialog is up, ads stay paused until it closes.
        DialogWindowUtils.showDialogSecurely(parentCheckDialog);
        onPause();
    }

    @Override
    public View getContentView() {

        // Inflates and wires the view only once; later calls return the same cached view.
        if (contentView == null) {

            contentView = LayoutInflater.from(params.context).inflate(params.layoutId, null);

            tipImage = contentView.findViewById(R.id.video_iv_video_player_watch_time);
            tipText = contentView.findViewById(R.id.video_tv_video_player_watch_time_tip);

            lockButton = contentView.findViewById(R.id.video_tv_video_player_watch_time_lock);
            // A click both opens the parent check and reports the click event, in that order.
            lockButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showParentCheckDialog();
                    reportEvent("休息提醒页-点击解锁观看");
                }
            });

            // D-pad presses on the lock button are consumed so focus cannot leave it: up and down
            // make it bounce, left and right make it shake. While ClickGuard blocks, only the
            // animation is skipped and the key is still consumed. Only ACTION_DOWN events are
            // handled, so the matching key-up events fall through to the final return.
            lockButton.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    if ((keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) && (keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                        if (!ClickGuard.isBlocked()) {
                            ViewAnimations.bounceView(lockButton);
                        }
                        return true;
                    } else if ((keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) && (keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                        if (!ClickGuard.isBlocked()) {
                            ViewAnimations.bounceView(lockButton);
                        }
                        return true;
                    } else if ((keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) && (keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                        if (!ClickGuard.isBlocked()) {
                            ViewAnimations.shakeView(lockButton);
                        }
                        return true;
                    } else if ((keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) && (keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                        if (!ClickGuard.isBlocked()) {
                            ViewAnimations.shakeView(lockButton);
                        }
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        if (!ClickGuard.isBlocked()) {
                            unlocked = true;
                            listener.onFinish();
                        }
                        return false;
                    }
                    return false;
                }
            });
        }

        return contentView;
    }

    @Override
    public PopupWindow getPopupWindow() {
        // Built once from contentView, so getContentView must already have run; later calls return
        // the same window.
        if (popupWindow == null) {
            popupWindow = new DismissAwarePopupWindow(contentView,
                    params.width, params.height, params.focusable);
            popupWindow.setAnimationStyle(R.style.video_pop_landscape_anim);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(params.outsideTouchable);
            popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            popupWindow.getContentView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            int sdkInt = Build.VERSION.SDK_INT;
            // Clipping is turned off only on API 23 and on API 28 and above, which lets the window
            // extend past the screen bounds there.
            if (sdkInt == Build.VERSION_CODES.M || sdkInt >= Build.VERSION_CODES.P) {
                popupWindow.setClippingEnabled(false);
            }
            // From API 23 onward the window is laid out as an application panel.
            if (sdkInt >= Build.VERSION_CODES.M) {
                popupWindow.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            }

            // These sizes replace the params width and height given to the constructor. The longer
            // screen side becomes the width and the shorter one the height, so a 1080 by 1920
            // screen gives a 1920 by 1080 window whatever the current orientation.
            popupWindow.setWidth(Math.max(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()));
            popupWindow.setHeight(Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()));

            ((DismissAwarePopupWindow) popupWindow).setOnBackPressListener(new DismissAwarePopupWindow.OnBackPressListener() {
                @Override
                public void onBackPress() {
                    reportEvent("关闭");
                    unlocked = true;
                    listener.onFinish();
                }
            });

            // On any dismissal the voice cue is stopped first, then the listener, if set, is told.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Mp3Player.release();
                    if (listener != null) {
                        listener.onDismissed(popupWindow);
                    }
                }
            });
        }

        return popupWindow;
    }

    @Override
    public void showAt(ViewPosition position, boolean fullScreen, boolean changeOrientation) {
        // Only fullScreen is stored when the window has not been built; the tip, cue and
        // appearance event all need getPopupWindow to have run.
        this.fullScreen = fullScreen;

        if (popupWindow != null) {
            updateTip();

            popupWindow.setFocusable(true);
            // The window is shown only when the anchor view is attached to a window and the top
            // activity is alive. The cue and appearance event still run when this check fails.
            if (position != null && position.view != null && ActivityUtils.isActivityAlive(ActivityUtils.getTopActivity())
                    && position.view.getWindowToken() != null) {
                popupWindow.showAtLocation(position.view, position.startOffset,
                        position.endOffset, position.length);
            }

            reportWatchTime();
            reportEvent("休息提醒页-出现");
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (params != null && params.context != null) {
            // Casts params.context to Activity, so the context has to be an Activity whenever this
            // runs.
            BbAdShowManager.getInstance().onPause((Activity) params.context, 47);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resume stops here while the inherited parentCheckBlocked flag is set or the dialog is
        // still on screen, so ads resume only once the check is out of the way.
        if (parentCheckBlocked) {
            return;
        }

        if (parentCheckDialog != null && parentCheckDialog.isShowing()) {
            return;
        }

        if (params != null && params.context != null) {
            BbAdShowManager.getInstance().onResume((Activity) params.context, 47);
        }
    }

    @Override
    public void release() {
        Logger.logDebug("IPopupWindow", "WatchTimePopupWindow: release=");
        // The dialog is dismissed first, then ad state for the same numeric argument is destroyed,
        // and the base release runs last.
        if (parentCheckDialog != null && parentCheckDialog.isShowing()) {
            parentCheckDialog.dismiss();
        }

        if (params != null && params.context != null) {
            BbAdShowManager.getInstance().onDestroy((Activity) params.context, 47);
        }

        super.release();
    }
}
