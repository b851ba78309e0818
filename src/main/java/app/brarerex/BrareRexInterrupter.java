/*
 * Pauses playback and shows a popup when a play-mode policy fires, choosing the behaviour by an
 * integer type. It holds the player activity weakly and reaches the player through the video
 * holder in PlayCacheRegistry's shared play state, so pausing, stopping and the playing check all
 * act on whichever holder the registry has at call time. Popups are posted to the UI thread after
 * a delay. The watch-time and sleep cases skip all work when their popup is already up or
 * TimingStopDalroLia reports itself enabled.
 */
package app.brarerex;

import com.ralbetec.android.business1.playmodepolicy.interfaces.IBrareRexInterruptInterface;
import com.ralbetec.android.util.Utils;
import com.ralbetec.jalnoren.android.videoplay.VideoPlayActivity;

import java.lang.ref.WeakReference;

import app.log2.Logger;
import app.video2.PlayCacheRegistry;
import dalrolia.TimingStopDalroLia;

/**
 * 多策略中断统一管理
 **/
public class BrareRexInterrupter implements IBrareRexInterruptInterface {

    /**
     * Weak so the interrupter does not keep the activity alive; it stays null when the constructor
     * gets null, and every branch of policyInterrupt then does nothing.
     */
    private WeakReference<VideoPlayActivity> activityRef;

    /**
     * Set to 1 or 2 by the sleep cases and read by their delayed runnables when they run, not when
     * they are posted, so the popup receives the value last stored.
     */
    private int policyType = 0;

    public BrareRexInterrupter(VideoPlayActivity activity) {
        if (activity != null)
            activityRef = new WeakReference<>(activity);
    }

    /**
     * 是否正在播放
     */
    @Override
    public boolean isVideoMediaPlaying() {
        // Returns false when the shared play state or its video holder is missing, instead of
        // failing.
        if (PlayCacheRegistry.getPlayState() !=null && PlayCacheRegistry.getPlayState().getVideoHolder() != null){
            return PlayCacheRegistry.getPlayState().getVideoHolder().isPlayerPlaying();
        }
        return false;
    }

    /**
     * 视频是否已经播放过
     */
    @Override
    public boolean isVideoStarted() {
        // A play position of 0 counts as not started; also false when the activity was never given
        // or has been collected.
        return activityRef != null && activityRef.get() != null && activityRef.get().getCurrentVideoPlayPosition() > 0;
    }

    /**
     * 策略中断
     */
    @Override
    public void policyInterrupt(int type) {
        // Types 0 to 4 each run one policy; any other value, such as -1, dismisses popups 1208,
        // 1209 and 1205.
        switch (type) {
            // watch time policy
            case 0:
                if (activityRef != null && activityRef.get() != null) {
                    VideoPlayActivity activity = activityRef.get();
                    // Returns early while popup 1208 is showing, so a repeated call neither pauses
                    // again nor posts a second popup.
                    if (activity.isPopWindowShowing(1208)) {
                        return;
                    }
                    if (TimingStopDalroLia.getInstance().checkEnabled()) {
                        return;
                    }
                    try {
                        // When checkWatchPolicyStatus is true the player restarts from its seek
                        // position instead of being interrupted; the holder is called without null
                        // checks, and the surrounding catch only prints any exception.
                        if (activity.checkWatchPolicyStatus()) {
                            PlayCacheRegistry.getPlayState().getVideoHolder().startPlayerFromSeek();
                        } else {
                            // Stores the activity's play flag before pauseVideo changes the
                            // player; the block below runs only while onPlayingHasRecord is false,
                            // so its trace line is written once.
                            activity.setPlayingOnInterrupt(activity.isPlayFlag());
                            if (!activity.isOnPlayingHasRecord()) {
                                activity.setPlayingOnInterrupt(activity.isPlayFlag());
                                activity.setOnPlayingHasRecord(true);
                                Logger.logTrace("test", "WatchTimePolicy isOnPlaying = " + activity.isPlayingOnInterrupt());

                            }
                            pauseVideo();
                            // The popup is posted to the UI thread 200 ms after the pause has been
                            // issued.
                            Utils.runOnUiThreadDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (activity != null) {
                                        activity.showTimingStopPopupWindow();
                                    }
                                }
                            }, 200);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // night sleep time policy
            case 1:
                if (activityRef != null && activityRef.get() != null) {
                    VideoPlayActivity activity = activityRef.get();
                    if (activity.isPopWindowShowing(1209)) {
                        return;
                    }
                    if (TimingStopDalroLia.getInstance().checkEnabled()) {
                        return;
                    }
                    // Same order as case 0: save the play flag, pause, store policyType 1, then
                    // post the popup 500 ms later.
                    activity.setPlayingOnInterrupt(activity.isPlayFlag());
                    Logger.logTrace("test", "NightSleepTimePolicy isOnPlaying = " + activity.isPlayingOnInterrupt());
                    pauseVideo();
                    policyType = 1;
                    Utils.runOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activity.showSleepTimePopupWindow(policyType);
                        }
                    }, 500);
                }
                break;
            // day sleep time policy
            case 2:
                if (activityRef != null && activityRef.get() != null) {
                    VideoPlayActivity activity = activityRef.get();
                    if (activity.isPopWindowShowing(1209)) {
                        return;
                    }
                    if (TimingStopDalroLia.getInstance().checkEnabled()) {
                        return;
                    }
                    // Mirrors case 1 and differs only in storing policyType 2.
                    activity.setPlayingOnInterrupt(activity.isPlayFlag());
                    Logger.logTrace("test", "DaySleepTimePolicy isOnPlaying = " + activity.isPlayingOnInterrupt());

                    pauseVideo();
                    policyType = 2;
                    Utils.runOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activity.showSleepTimePopupWindow(policyType);
                        }
                    }, 500);
                }
                break;
            case 3:
                // Only asks the holder to check the network before playing; it checks that the
                // reference field is set, not that the activity is still alive.
                if (activityRef != null && PlayCacheRegistry.getPlayState().getVideoHolder() != null) {
                    PlayCacheRegistry.getPlayState().getVideoHolder().checkNetworkBeforePlay();
                }
                break;
            case 4:
                if (activityRef != null && activityRef.get() != null) {
                    VideoPlayActivity activity = activityRef.get();
                    // Unlike cases 0 to 2 there is no popup or TimingStopDalroLia check; after 200
                    // ms the runnable pauses a playing player or else calls resumeVideo, reports
                    // an event only when no popup is showing, then shows the timing-stop popup.
                    Utils.runOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (activity != null) {
                                if (isVideoMediaPlaying()) {
                                    pauseVideo();
                                } else {
                                    resumeVideo();
                                }
                                if (!activity.isShowPopupWindow()) {
                                    activity.report("休息提醒页-出现");
                                }
                                activity.showTimingStopPopupWindow();
                            }
                        }
                    }, 200);
                }
                break;
            default:
                if (activityRef != null) {
                    VideoPlayActivity activity = activityRef.get();
                    if (activity != null) {
                        activity.dismissPopWindow(1208);
                        activity.dismissPopWindow(1209);
                        activity.dismissPopWindow(1205);
                    }
                }
                break;
        }
    }

    /**
     * Pauses through the shared holder; does nothing when the play state or holder is missing.
     */
    private void pauseVideo() {
        if (PlayCacheRegistry.getPlayState() != null && PlayCacheRegistry.getPlayState().getVideoHolder() != null) {
            PlayCacheRegistry.getPlayState().getVideoHolder().pausePlayer();
        }
    }

    /**
     * Calls stopPlayer on the shared holder under the same guard as pauseVideo.
     */
    private void resumeVideo() {
        if (PlayCacheRegistry.getPlayState() != null && PlayCacheRegistry.getPlayState().getVideoHolder() != null) {
            PlayCacheRegistry.getPlayState().getVideoHolder().stopPlayer();
        }
    }
}
