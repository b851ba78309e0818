/*
 * Plays short cue sounds from the app's assets through one shared MediaPlayer and a transient
 * audio focus request. playCue first checks the voice setting and maps the cue to a file name. It
 * then consumes any one-shot flag in the stored cue record, saves the record, and prepares and
 * starts playback asynchronously. Completion, any focus loss, or an explicit release() stops the
 * player, abandons focus, and drops the player, audio manager and focus listener, so the next cue
 * recreates them. pause() and resume() act on the same shared player, guarded by the paused flag.
 */
package app.belvilio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import app.device.AppModeChecks;
import app.log2.Logger;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.modulebase.library.helper.SettingHelper;
import com.ralbetec.jalnoren.core.service.util.mp3.BelviLioBean;

public class Mp3Player {

    /**
     * global player
     */
    private static MediaPlayer player;

    /**
     * requestFocus creates both of these lazily, and release() clears them; the focus listener
     * itself calls release() on any loss.
     */
    private static AudioManager audioManager;
    private static AudioManager.OnAudioFocusChangeListener focusListener;

    /**
     * Only pause() sets this; release(), resume() and each new playCue clear it. resume() restarts
     * playback only while it is true.
     */
    private static boolean paused;

    public static void release() {
        // Focus is abandoned before the references are cleared, because abandonFocus needs
        // audioManager and focusListener; when no player exists, those references are kept.
        abandonFocus();
        if (player != null) {
            Logger.logInfo("Mp3Util", "destroy");
            paused = false;
            player.stop();
            player.release();
            player = null;
            audioManager = null;
            focusListener = null;
        }
    }

    /**
     * 暂停正在播放的音频
     */
    public static void pause() {
        // Focus is given up on pause, and resume() does not request it again.
        abandonFocus();
        if (player != null) {
            Logger.logInfo("Mp3Util", "pause");
            paused = true;
            player.pause();
        }
    }


    public static void resume() {
        if (player != null && paused) {
            Logger.logInfo("Mp3Util", "resume");
            paused = false;
            player.start();
        }
    }


    /**
     * Plays a cue with no listener; every check in playCue still applies.
     */
    public static void playCueDefault(Context context, CueType cueType) {
        playCue(context, cueType, null);
    }

    /**
     * 播放提示音
     */
    public static void playCue(Context context, final CueType cueType, final PlaybackListener listener) {
        // Returning before the store is read means a muted device never consumes a one-shot flag.
        if (!SettingHelper.getDefault().isCanVoice()) {
            return;
        }
        String fileName = null;
        // The record is loaded fresh on each call. One-shot cases set their flag only while it is
        // still false, so a repeat call leaves fileName null and plays nothing until resetBelviLio
        // clears the flag.
        BelviLioBean belviLio = BelviLioStore.loadBelviLio();
        switch (cueType) {
            case SETTING:
                fileName = "setting.mp3";
                break;
            case DISTANCE:
                fileName = "distance.mp3";
                break;
            case SLEEP_DAY:
                if (!belviLio.isPlayedSleepDay()) {
                    belviLio.setPlayedSleepDay(true);
                    fileName = "sleep_day.mp3";
                }
                break;
            case SLEEP_NIGHT:
                if (!belviLio.isPlayedSleepNight()) {
                    belviLio.setPlayedSleepNight(true);
                    fileName = "sleep_night.mp3";
                }
                break;
            case SPLASH:
                if (!belviLio.isPlayedSplash()) {
                    belviLio.setPlayedSplash(true);
                    fileName = "splash.mp3";
                }
                break;
            case NO_NET:
                if (!belviLio.isPlayedNoNet()) {
                    belviLio.setPlayedNoNet(true);
                    fileName = "no_net.mp3";
                }
                break;
            case ERROR:
                if (!belviLio.isPlayedError()) {
                    belviLio.setPlayedError(true);
                    fileName = "error.mp3";
                }
                break;

            case APP_GUIDE:
                fileName = "app_guide.mp3";
                break;
            case AGE_SELECT_GUIDE:
                fileName = "age_select_guide.mp3";
                break;
            case APP_GUIDE_CLICK:
                fileName = "app_guide_click.mp3";
                break;
            case NEW_USER_GUIDE:
                fileName = "new_user_guide.mp3";
                break;
            case VIP_PREVIEW:
                fileName = "vip_preview.mp3";
                break;
            case VIP_FREE:
                fileName = "vip_free.mp3";
                break;
            case VIP_ALLVIDEO:
                fileName = "vip_allvideo.mp3";
                break;
            case VIP_DISCOUNT:
                fileName = "vip_discount.mp3";
                break;
            case SINGLE_POINT_PAY:
                fileName = "single_point_pay.mp3";
                break;
            case AGE_CHOOSE_GUIDE:
                fileName = "audio_age_choose_guide.mp3";
                break;
            case AGE_CHOOSE_LESS_1_YEAR:
                fileName = "audio_age_choose_less_1_year.mp3";
                break;
            case AGE_CHOOSE_1_YEAR:
                fileName = "audio_age_choose_1_year.mp3";
                break;
            case AGE_CHOOSE_2_YEAR:
                fileName = "audio_age_choose_2_year.mp3";
                break;
            case AGE_CHOOSE_3_YEAR:
                fileName = "audio_age_choose_3_year.mp3";
                break;
            case AGE_CHOOSE_4_YEAR:
                fileName = "audio_age_choose_4_year.mp3";
                break;
            case AGE_CHOOSE_5_YEAR:
                fileName = "audio_age_choose_5_year.mp3";
                break;
            case AGE_CHOOSE_MORE_6_YEAR:
                fileName = "audio_age_choose_more_6_year.mp3";
                break;
            case VIDEO_FORBID:
                fileName = "video_forbid.mp3";
                break;
            case WATCH_TIME_DEFAULT:
                // All WATCH_TIME_* cases share one flag. Only the first of them plays until
                // resetBelviLio() clears it.
                if (!belviLio.isPlayedWatchTime()) {
                    belviLio.setPlayedWatchTime(true);
                    fileName = "watch_time_default.mp3";
                }
                break;
            case WATCH_TIME_3_6:
                if (!belviLio.isPlayedWatchTime()) {
                    belviLio.setPlayedWatchTime(true);
                    fileName = "watch_time_3_6.mp3";
                }
                break;
            case WATCH_TIME_6_8:
                if (!belviLio.isPlayedWatchTime()) {
                    belviLio.setPlayedWatchTime(true);
                    fileName = "watch_time_6_8.mp3";
                }
                break;
            case WATCH_TIME_8_9:
                if (!belviLio.isPlayedWatchTime()) {
                    belviLio.setPlayedWatchTime(true);
                    fileName = "watch_time_8_9.mp3";
                }
                break;
            case WATCH_TIME_9_10:
                if (!belviLio.isPlayedWatchTime()) {
                    belviLio.setPlayedWatchTime(true);
                    fileName = "watch_time_9_10.mp3";
                }
                break;
            // This cue and WATCH_TIME_16_17 play the same asset file.
            case WATCH_TIME_10_1130:
                if (!belviLio.isPlayedWatchTime()) {
                    belviLio.setPlayedWatchTime(true);
                    fileName = "watch_time_10_1130_16_17.mp3";
                }
                break;
            case WATCH_TIME_1130_13:
                if (!belviLio.isPlayedWatchTime()) {
                    belviLio.setPlayedWatchTime(true);
                    fileName = "watch_time_1130_13.mp3";
                }
                break;
            case WATCH_TIME_13_14:
                if (!belviLio.isPlayedWatchTime()) {
                    belviLio.setPlayedWatchTime(true);
                    fileName = "watch_time_13_14.mp3";
                }
                break;
            case WATCH_TIME_14_15:
                if (!belviLio.isPlayedWatchTime()) {
                    belviLio.setPlayedWatchTime(true);
                    fileName = "watch_time_14_15.mp3";
                }
                break;
            case WATCH_TIME_15_16:
                if (!belviLio.isPlayedWatchTime()) {
                    belviLio.setPlayedWatchTime(true);
                    fileName = "watch_time_15_16.mp3";
                }
                break;
            case WATCH_TIME_16_17:
                if (!belviLio.isPlayedWatchTime()) {
                    belviLio.setPlayedWatchTime(true);
                    fileName = "watch_time_10_1130_16_17.mp3";
                }
                break;
            case WATCH_TIME_17_18:
                if (!belviLio.isPlayedWatchTime()) {
                    belviLio.setPlayedWatchTime(true);
                    fileName = "watch_time_17_18.mp3";
                }
                break;
            case WATCH_TIME_18_21:
                if (!belviLio.isPlayedWatchTime()) {
                    belviLio.setPlayedWatchTime(true);
                    fileName = "watch_time_18_21.mp3";
                }
                break;
            case WATCH_TIME_21_0:
                if (!belviLio.isPlayedWatchTime()) {
                    belviLio.setPlayedWatchTime(true);
                    fileName = "watch_time_21_0.mp3";
                }
                break;
            case COLLECT_VIP_INTERCEPT:
                fileName = "collect_vip_intercept.mp3";
                break;
            case WATCH_TIME_TIMING_STOP:
                // When AppModeChecks.isJojoMode() is true, this reuses the WATCH_TIME_18_21 asset;
                // no flag is consumed either way.
                if (AppModeChecks.isJojoMode())
                    fileName = "watch_time_18_21.mp3";
                else
                    fileName = "watch_time_timing_stop.mp3";
                break;
            case LITEAPP_FORBID:
                fileName = "liteapp_forbid.mp3";
                break;
        }
        // The record is saved for every cue that passes the voice check, even when nothing will
        // play, and before playback is attempted. A one-shot cue whose file fails to open, or
        // whose focus request fails, therefore stays marked as played.
        belviLio.saveAsync().execute();
        //把提示音对象存在数据库中
        if (fileName == null) return;
        try {
            // Clears a pause left over from an earlier cue, because the shared player is about to
            // be reset for this one.
            paused = false;
            // openFd throws for a missing asset; the catch below handles it, and nothing plays.
            final AssetFileDescriptor fd = context.getAssets().openFd(fileName);
            final int res = requestFocus();
            // Focus is requested before the player is touched, so a refused request skips this cue
            // and leaves any cue already playing untouched.
            if (res != AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                //发起新的请求
                if (player == null) {
                    player = new MediaPlayer();
                }
                // reset() returns a reused player to the idle state, cutting off any cue it was
                // playing, so setDataSource can be called again.
                player.reset();
                // The offset and length limit reading to this asset's region of the descriptor
                // returned by openFd.
                player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Preparation runs in the background, and playback starts in onPrepared below, not
                // here.
                player.prepareAsync();
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // playStart fires just before start(); for SPLASH, the volume drops to 0.3
                        // on both channels right after playback starts.
                        if (listener != null) {
                            listener.playStart();
                        }
                        player.start();
                        //启动页面设置音量减低
                        if (cueType == CueType.SPLASH) {
                            player.setVolume(0.3f, 0.3f);
                        }
                    }
                });
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // onFinished is called before release() tears down the shared player and
                        // gives up focus.
                        if (listener != null) {
                            listener.onFinished();
                        }
                        //停止播放后释放资源
                        release();
                    }
                });
            } else {//未获得焦点
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 取消音频焦点
     */
    private static void abandonFocus() {
        // Does nothing if focus was never requested or release() has already cleared the
        // references.
        if (audioManager != null && focusListener != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    /**
     * 申请焦点
     */
    private static int requestFocus() {
        if (audioManager == null) {
            // Uses the module-wide app context rather than the caller's context.
            audioManager = (AudioManager) ModuleManager.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        }
        if (focusListener == null) {
            focusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    // Any loss, including a transient or duckable one, fully releases the player
                    // instead of pausing or lowering the volume, so the cue does not resume when
                    // focus returns.
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS ||
                            focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
                            focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                        release();
                    }
                }
            };
        }
        //申请音乐流的短暂焦点
        return audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    /**
     * 提示音类型
     */
    public enum CueType {
        /**
         * SPLASH, NO_NET, ERROR, SLEEP_DAY, SLEEP_NIGHT and every WATCH_TIME_* except
         * WATCH_TIME_TIMING_STOP are one-shot cues gated by the stored record; the rest play on
         * each call.
         */
        SPLASH, NO_NET, ERROR,
        SLEEP_DAY, SLEEP_NIGHT,
        WATCH_TIME_DEFAULT, WATCH_TIME_3_6, WATCH_TIME_6_8, WATCH_TIME_8_9, WATCH_TIME_9_10, WATCH_TIME_10_1130, WATCH_TIME_1130_13, WATCH_TIME_13_14, WATCH_TIME_14_15, WATCH_TIME_15_16, WATCH_TIME_16_17, WATCH_TIME_17_18, WATCH_TIME_18_21, WATCH_TIME_21_0,
        DISTANCE, SETTING, APP_GUIDE, AGE_SELECT_GUIDE, APP_GUIDE_CLICK, NEW_USER_GUIDE, VIP_PREVIEW, VIP_FREE, VIP_ALLVIDEO, VIP_DISCOUNT, SINGLE_POINT_PAY,
        AGE_CHOOSE_GUIDE, AGE_CHOOSE_LESS_1_YEAR, AGE_CHOOSE_1_YEAR, AGE_CHOOSE_2_YEAR, AGE_CHOOSE_3_YEAR, AGE_CHOOSE_4_YEAR, AGE_CHOOSE_5_YEAR, AGE_CHOOSE_MORE_6_YEAR, VIDEO_FORBID, WATCH_TIME_TIMING_STOP, LITEAPP_FORBID,
        COLLECT_VIP_INTERCEPT
    }

}
