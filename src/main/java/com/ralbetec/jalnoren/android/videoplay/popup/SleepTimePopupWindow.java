/*
 * Shows a full-screen rest reminder for night rest (mode 1) or midday rest (mode 2), plays a
 * matching cue, and puts both continuing playback and editing the rest times behind a parent-check
 * dialog. The base constructor builds the content view and then the PopupWindow; setMode picks the
 * variant, and showAt applies it, shows the window and plays the cue. Back paths report onFinish,
 * a passed continue check reports onUnlocked(mode), and a passed edit check opens /mytab/sleep;
 * both checks then release the popup. Opening a dialog pauses BbAdShowManager, and onResume
 * restarts it only when no dialog shows and no parent check blocks.
 */
package com.ralbetec.jalnoren.android.videoplay.popup;

import android.app.Activity;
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

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.util.ActivityUtils;
import com.ralbetec.jalnoren.android.videoplay.R;
import com.ralbetec.jalnoren.android.videoplay.VideoPlayActivity;
import com.ralbetec.jalnoren.base.parentcheck.ParentCheckDialog;

import click.ClickGuard;
import app.belvilio.Mp3Player;
import app.ui.layout.PopupParams;
import app.ui.layout.ViewPosition;
import app.load.LoadOptions;
import parentcheck.ParentCheckCallbacks;
import app.parentcheck.ParentCheckListener;
import playback.DialogWindowUtils;
import app.popup.MessageCallback;
import app.router.StrictActivityRouter;

public class SleepTimePopupWindow extends AbstractPopupWindow {

    /**
     * imageView, tipView and rootLayout are assigned by getContentView during the superclass
     * constructor; giving them field initializers would reset them to null afterwards.
     */
    private ImageView imageView;
    private TextView tipView;
    //类型 1 晚休 2 午休
    private int mode = 0;
    private boolean isFinishClicked = false;
    private boolean isForced = false;
    /**
     * Goes into the dialog tags only when each dialog is first built, so a later setMode leaves an
     * existing dialog's tag unchanged.
     */
    private String restLabel = "休息";

    /**
     * Each dialog is built on first use and reset on later uses.
     */
    private ParentCheckDialog editDialog;
    private ParentCheckDialog continueDialog;
    private ConstraintLayout rootLayout;

    public SleepTimePopupWindow(PopupParams params, MessageCallback touchHelper) {
        super(params, touchHelper);
    }

    private void playSleepMode() {
        if (null == popupWindow) {
            return;
        }
        // If params.context is not a VideoPlayActivity, the cast throws, the catch leaves
        // playerPaused false, and the cue still plays.
        boolean playerPaused = false;
        try {
            playerPaused = ((VideoPlayActivity) params.context).isOnPause();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Mode 1 plays the night cue and mode 2 the midday cue, each only while the player is not
        // paused; any other mode stays silent.
        switch (mode) {
            case 1:
                if (!playerPaused)
                    Mp3Player.playCueDefault(params.context, Mp3Player.CueType.SLEEP_NIGHT);
                break;
            case 2:
                if (!playerPaused)
                    Mp3Player.playCueDefault(params.context, Mp3Player.CueType.SLEEP_DAY);
                break;
            default:
                break;
        }
    }

    private void showEditDialog() {
        // Mp3Player is released before the dialog shows, as in showContinueDialog.
        Mp3Player.release();

        if (null == editDialog) {
            editDialog = ParentCheckDialog.create(new LoadOptions(params.context)
                    .setCallback(new ParentCheckListener() {
                        @Override
                        public void onSuccess() {
                            // A passed check opens the /mytab/sleep route and then releases the
                            // popup together with its dialogs.
                            StrictActivityRouter.getInstance().withPath("/mytab/sleep").navigate();
                            release();
                        }

                        @Override
                        public void onShow() {
                            ParentCheckCallbacks.notifyShow(this);
                        }

                        public void onHide() {
                            ParentCheckCallbacks.notifyHide(this);
                        }

                        @Override
                        public void onFailure() {
                        }

                        @Override
                        public void cancel(boolean fromButton) {
                            // Cancelling goes through onResume, which restarts ad handling only
                            // when neither dialog is showing and no parent check blocks.
                            onResume();
                        }
                    })
                    .setShowLoading(true)
                    .setCacheKey("输入答案，进入家长设置")
                    .setMaxAge(2)
                    .setTag(String.format("休息提醒页-%s-修改时间", restLabel)));
        } else {
            editDialog.reset();
        }

        // onPause runs after the dialog is shown, pausing BbAdShowManager for the activity while
        // the check is open.
        DialogWindowUtils.showDialogSecurely(editDialog);
        onPause();
    }

    private void showContinueDialog() {
        Mp3Player.release();

        if (null == continueDialog) {
            continueDialog = ParentCheckDialog.create(new LoadOptions(params.context)
                    .setCallback(new ParentCheckListener() {
                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onSuccess() {
                            isFinishClicked = true;
                            // listener must be set by now, because onUnlocked is called without a
                            // null check; release then dismisses the popup, which also fires
                            // onDismissed.
                            listener.onUnlocked(mode);
                            release();
                        }

                        public void onHide() {
                            ParentCheckCallbacks.notifyHide(this);
                        }

                        @Override
                        public void onFailure() {
                        }

                        @Override
                        public void cancel(boolean fromButton) {
                            onResume();
                        }
                    })
                    .setShowLoading(true)
                    .setCacheKey("输入答案，继续播放")
                    .setMaxAge(2)
                    .setTag(String.format("休息提醒页-%s-解锁继续播放", restLabel)));
        } else {
            continueDialog.reset();
        }
        DialogWindowUtils.showDialogSecurely(continueDialog);
        onPause();
    }

    private void updateRestView() {

        // Night and midday differ in background colour, image and tip text, all on views found in
        // getContentView.
        if (popupWindow != null) {

            switch (mode) {
                case 1:
                    rootLayout.setBackgroundResource(R.color.replaceable_color_video_rest_night);
                    imageView.setImageResource(R.drawable.replaceable_drawable_video_rest_night_landscape);
                    tipView.setText("夜深了，宝宝要按时睡觉哦！");
                    break;
                case 2:
                    rootLayout.setBackgroundResource(R.color.replaceable_color_video_rest_day);
                    imageView.setImageResource(R.drawable.replaceable_drawable_video_rest_day_landscape);
                    tipView.setText("该午睡了，宝宝要按时休息哦！");
                    break;
            }
        }
    }

    @Override
    public View getContentView() {

        if (contentView == null) {
            // Inflated only once; later calls return the cached view, so listeners are attached
            // only once.
            contentView = LayoutInflater.from(params.context).inflate(params.layoutId, null);
            //背景
            rootLayout = contentView.findViewById(R.id.video_rl_video_player_sleep_time);
            //内容
            tipView = contentView.findViewById(R.id.video_tv_video_player_sleep_time_tip);
            imageView = contentView.findViewById(R.id.video_iv_video_player_sleep_time);
            if (tipView != null) {
                // Focusable in touch mode so the tip view can hold focus and receive the back key.
                tipView.setFocusableInTouchMode(true);
                tipView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {//点击返回键
                            // Acts only on ACTION_DOWN, so one press reports onFinish once, and
                            // ClickGuard drops fast repeats; returning false leaves the event
                            // unconsumed either way.
                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                if (ClickGuard.isFastClick()) {
                                    return false;
                                }

                                isFinishClicked = true;
                                listener.onFinish();
                            }
                            return false; // 不响应该事件
                        }
                        return false;
                    }
                });
            }

            //交互
            ImageView backView = contentView.findViewById(R.id.video_iv_video_player_sleep_time_back);
            TextView updateTextView = contentView.findViewById(R.id.video_tv_video_player_sleep_time_unlock);
            ImageView updateImageView = contentView.findViewById(R.id.video_iv_video_player_sleep_time_unlock);
            TextView editTextView = contentView.findViewById(R.id.video_tv_video_player_sleep_time_edit);
            ImageView editImageView = contentView.findViewById(R.id.video_iv_video_player_sleep_time_edit);
            // The back icon follows the same path as the back key: a fast-click guard, then
            // onFinish.
            backView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (ClickGuard.isFastClick()) {
                        return;
                    }

                    isFinishClicked = true;
                    listener.onFinish();
                }
            });

            //点击其他区域解锁继续播放
            contentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    showContinueDialog();
                }
            });
            // The unlock text, the unlock image and the content area all open the continue check;
            // the edit text and edit image open the edit check.
            updateTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    showContinueDialog();
                }
            });
            updateImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    showContinueDialog();
                }
            });
            editTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showEditDialog();
                }
            });
            editImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showEditDialog();
                }
            });
        }

        return contentView;
    }

    @Override
    public PopupWindow getPopupWindow() {

        if (null == popupWindow) {
            // Built only once, around the contentView that the base class fetches first; params
            // supply the size, focusability and outside-touch setting.
            popupWindow = new DismissAwarePopupWindow(contentView, params.width, params.height, params.focusable);
            DismissAwarePopupWindow sleepTimePopupWindow = (DismissAwarePopupWindow) popupWindow;
            popupWindow.setAnimationStyle(R.style.video_pop_landscape_anim);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(params.outsideTouchable);
            // The background is transparent, so only the layout's own background shows.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Lays the content out as full-screen and stable, so it can extend under the system
            // bars.
            popupWindow.getContentView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Clipping is turned off on API 23 and on API 28 and later, letting the window extend
            // past the screen bounds; other levels keep default clipping.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                popupWindow.setClippingEnabled(false);
            }
            // setWindowLayoutType exists only from API 23, hence the guard; the panel type places
            // the popup over the application window.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                popupWindow.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            }

            sleepTimePopupWindow.setOnBackPressListener(new DismissAwarePopupWindow.OnBackPressListener() {

                @Override
                public void onBackPress() {
                    // The popup's own back handling reports onFinish, just like the back key and
                    // the back icon.
                    isFinishClicked = true;
                    listener.onFinish();
                }
            });

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                    // Every dismissal releases Mp3Player and then reports onDismissed, if a
                    // listener is set.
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
    public void showAt(ViewPosition param, boolean playSound, boolean needShowViewBg) {
        isForced = playSound;
        if (null != popupWindow) {
            // The mode's look is applied before showing, and focusable is set so the back key
            // reaches the window.
            updateRestView();
            popupWindow.setFocusable(true);
            if (param != null && param.view != null) {
                // The popup is shown only with an anchor view, a live top activity and an attached
                // anchor with a window token; otherwise it stays hidden, but the cue below still
                // plays.
                if (ActivityUtils.isActivityAlive(ActivityUtils.getTopActivity())) {
                    if (param.view.getWindowToken() != null) {

                        // startOffset, endOffset and length are passed as showAtLocation's
                        // gravity, x and y.
                        popupWindow.showAtLocation(param.view, param.startOffset, param.endOffset, param.length);
                    }
                }
            }

            playSleepMode();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (params != null && params.context !=null){
            // The cast needs params.context to be an Activity; any other context throws
            // ClassCastException here, in onResume and in release.
            BbAdShowManager.getInstance().onPause((Activity)params.context,47);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (continueDialog != null) {
            DialogWindowUtils.getDialogWindowIfShowing(continueDialog);
        }

        if (editDialog != null) {
            DialogWindowUtils.getDialogWindowIfShowing(editDialog);
        }
        // For example, after a type-0 ParentCheckEvent sets parentCheckBlocked, onResume skips
        // BbAdShowManager.onResume even when both dialogs are closed.
        if (!parentCheckBlocked && ((continueDialog == null || !continueDialog.isShowing()) && (editDialog == null || !editDialog.isShowing()))) {
            //需要Activity context
            if (params != null && params.context !=null){
                BbAdShowManager.getInstance().onResume((Activity)params.context,47);
            }
        }
    }

    @Override
    public void release() {
        // The dialogs are closed first; super.release then dismisses the popup, firing
        // onDismissed, and drops the EventBus registration.
        if (continueDialog != null && continueDialog.isShowing()) {
            continueDialog.dismiss();
        }

        if (editDialog != null) {
            editDialog.dismiss();
        }
        if (params != null && params.context !=null){
            // Uses the same id 47 as onPause and onResume.
            BbAdShowManager.getInstance().onDestroy((Activity)params.context,47);
        }
        super.release();
    }

    public void setMode(int mode) {
        // Ignored until the popup exists; call it before showAt, which reads mode for the view and
        // the cue.
        if (null == popupWindow) {
            return;
        }

        this.mode = mode;
        if (mode == 1) {
            restLabel = "晚休";
        } else if (mode == 2) {
            restLabel = "午休";
        }
    }

}
