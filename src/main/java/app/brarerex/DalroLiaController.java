/*
 * Builds and owns a PlayModePolicy for the video player and bridges its callbacks to the player
 * views. setupPolicy must run before getPolicyManager returns anything; it reads bit types and a
 * retry count from GlobalConfigManager and passes them, with VideoUrlController and an adapter, to
 * init. The adapter answers the policy's questions from the activity's bundle parameters and the
 * shared PlayCacheRegistry state, and turns play results and errors into calls on the current
 * video holder. release stops the policy and drops the policy and activity references, after which
 * adapter lookups fall back to their empty answers.
 */
package app.brarerex;

import android.annotation.SuppressLint;

import com.ralbetec.android.business1.playmodepolicy.bean.audio.OwnAudioUrlRetryBean;
import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoDetailBean;
import com.ralbetec.android.business1.playmodepolicy.interfaces.PlayModePolicyInterface;
import com.ralbetec.android.engine.bean.PriceInfoBean;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.android.videoplay.VideoPlayActivity;
import com.ralbetec.jalnoren.android.videoplay.viewholder.PlayListViewHolder;
import com.ralbetec.jalnoren.android.videoplay.viewholder.PlayVideoViewHolder;

import java.lang.ref.WeakReference;

import app.error.ServiceException;
import app.globalconfig.GlobalConfigManager;
import app.log2.Logger;
import app.model.ConfigItem;
import app.playmode.PlayModePolicy;
import app.video2.PlayParams;
import app.video2.PlayCacheRegistry;
import app.video3.VideoUrlController;
import com.ralbetec.android.base.ModuleManager;
import policy.play.PricePolicy;

/**
 * 多策略控制器
 **/
public class DalroLiaController {
    /**
     * Weak so the controller does not keep the activity alive; release clears it and sets it to
     * null.
     */
    private WeakReference<VideoPlayActivity> activityRef;

    private PlayModePolicy policyManager;

    public DalroLiaController(VideoPlayActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public VideoPlayActivity getActivity() {
        // Returns null both after release and once the activity has been collected, which is why
        // the adapter methods check the result before use.
        return (activityRef == null || activityRef.get() == null) ? null : activityRef.get();
    }

    public void setupPolicy() {
        this.policyManager = new PlayModePolicy();
        // Defaults kept when a config lookup throws: both bit types 0 and a retry count of 1.
        int maxScreenBitType = 0;
        int minScreenBitType = 0;
        int retryNumber = 1;
        // Each value is read in its own try, so for example a missing cache video config still
        // lets the retry count from the universal config be used.
        try {
            maxScreenBitType = GlobalConfigManager.getInstance().getOtherConfig().getCacheVideoConfig().getMaxScreenBitType();
        } catch (Exception ignore) {

        }
        try {
            minScreenBitType = GlobalConfigManager.getInstance().getOtherConfig().getCacheVideoConfig().getMinScreenBitType();
        } catch (Exception ignore) {

        }
        try {
            retryNumber = GlobalConfigManager.getInstance().getClientUniversalConfig().getVideoConfig().getRetryNumber();
        } catch (Exception ignore) {

        }
        // The policy receives an adapter that holds this controller only weakly, so the policy
        // does not keep the controller alive.
        policyManager.init(VideoUrlController.class, new PlayModePolicyAdapter(this), retryNumber, "http://api-ott.example/AudioV3/PlayUrl", maxScreenBitType, minScreenBitType, null);
    }

    /**
     * A second call finds both fields null and does nothing.
     */
    public void release() {
        if (policyManager != null) {
            policyManager.stopPlay();
            policyManager = null;
        }
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    public PlayModePolicy getPolicyManager() {
        return policyManager;
    }

    /**
     * Static nested class, so it carries no hidden reference to the controller; it reaches it only
     * through controllerRef and treats a collected controller as absent.
     */
    private static class PlayModePolicyAdapter implements PlayModePolicyInterface {

        private WeakReference<DalroLiaController> controllerRef;

        private PlayModePolicyAdapter(DalroLiaController controller) {
            controllerRef = new WeakReference<>(controller);
        }

        private VideoDetailBean getCurrentVideoDetail() {
            VideoDetailBean videoDetailBean;
            // Null when there is no list holder, and callers such as reportSwitchPolicy then skip
            // their work.
            PlayListViewHolder videoListViewHolder = PlayCacheRegistry.getPlayState().getListHolder();
            if (videoListViewHolder != null) {
                videoDetailBean = videoListViewHolder.getCurrentVideo();
            } else {
                videoDetailBean = null;
            }
            return videoDetailBean;
        }

        /**
         * Hands the state code to the holder's showError; without a holder the code is dropped.
         */
        private void notifyPlayerState(int state) {
            PlayVideoViewHolder videoViewHolder = PlayCacheRegistry.getPlayState().getVideoHolder();
            if (videoViewHolder != null) {
                videoViewHolder.showError(state);
            }
        }

        /**
         * Logs the index, then re-requests a play URL for the current video with that index, a
         * fixed 1 and the policy's current retry level; nothing happens when there is no current
         * video or the controller or its policy is gone.
         */
        private void reportSwitchPolicy(int index) {
            Logger.logTrace("test", "switch policy count = " + index);
            VideoDetailBean video = getCurrentVideoDetail();
            if (video != null && controllerRef != null) {
                DalroLiaController controller = controllerRef.get();
                if (controller != null && controller.policyManager != null) {
                    controller.policyManager.requestPlayUrl(null, video, index, 1, controller.policyManager.getRetryLevel());
                }
            }
        }

        /**
         * Falls back to an empty string, which matches none of the page names tested below, so the
         * cache and download checks then return false.
         */
        public String getPageName() {
            if (controllerRef != null) {
                DalroLiaController controller = controllerRef.get();
                if (controller != null && controller.getActivity() != null) {
                    PlayParams dataParser = controller.getActivity().getBundleDataParser();
                    if (dataParser != null) {
                        return dataParser.getPage();
                    }
                }
            }
            return "";
        }

        @Override
        public boolean isAlbumLimitFree(double integrityPrice, PriceInfoBean albumPriceInfo) {
            // Delegates to PricePolicy, passing this adapter along with both price values.
            return PricePolicy.isPriceAllowed(this, integrityPrice, albumPriceInfo);
        }

        @Override
        public void handlePlayCache(VideoDetailBean resource) {
            Logger.logDebug("test", "playVideoByCache");
            PlayVideoViewHolder playViewHolder = PlayCacheRegistry.getPlayState().getVideoHolder();
            if (playViewHolder != null) {
                playViewHolder.playCachedVideo(resource, true);
            }
        }

        @Override
        public void handlePlayDownload(VideoDetailBean resource) {
            PlayVideoViewHolder playViewHolder = PlayCacheRegistry.getPlayState().getVideoHolder();
            if (playViewHolder != null) {
                playViewHolder.playDownloadedVideo(resource, true);
            }
        }

        @Override
        public void handleDalroLia(ConfigItem configInfo, VideoDetailBean videoBean) {
            PlayVideoViewHolder playViewHolder = PlayCacheRegistry.getPlayState().getVideoHolder();
            if (playViewHolder != null) {
                playViewHolder.playNetVideo(configInfo);
            }
        }

        @Override
        public void handlePostRequestAnalysis(String trialPlaySource) {

        }

        public boolean isNetworkPlayable() {
            if (controllerRef != null) {
                DalroLiaController controller = controllerRef.get();
                if (controller != null && controller.getActivity() != null) {
                    return controller.getActivity().isCanPlayByNet();
                }
            }
            return false;
        }

        public boolean isLocalPlayMode() {
            if (controllerRef != null) {
                DalroLiaController controller = controllerRef.get();
                if (controller != null && controller.getActivity() != null) {
                    PlayParams parser = controller.getActivity().getBundleDataParser();
                    if (parser != null) {
                        return parser.isPlayLocalVideo();
                    }
                }
            }
            return false;
        }

        @Override
        public boolean isPayedOrVipFreeForVideoTopic(int coursePayState, double originPrice, double vipPrice) {
            return true;
        }

        @Override
        public boolean isEnterAudioModeAndChange2AudioControl(VideoDetailBean videoDetail) {
            return false;
        }

        @Override
        public VideoDetailBean getCurrentVideoDetailBean() {
            return getCurrentVideoDetail();
        }

        @Override
        public boolean isFromCachePage() {
            // True for either of two cache page names; an empty name from getPageName gives false.
            return "自动缓存页".equals(getPageName()) || "自动缓存专辑页".equals(getPageName());
        }

        @Override
        public boolean isFromLocalPlayPage() {
            return isLocalPlayMode();
        }

        @Override
        public boolean isFromDownloadPage() {
            return "本地下载页".equals(getPageName()) || "本地下载专辑页".equals(getPageName());
        }

        @Override
        public boolean isShow4GDialog() {
            // Reuses the activity's net-play flag, so the answer is false whenever the controller
            // or activity is gone.
            return isNetworkPlayable();
        }

        @Override
        public boolean isPlaySucceed() {
            return false;
        }

        @SuppressLint("MissingPermission")
        @Override
        public void handleOnError(Throwable e) {
            Logger.logDebug("zzzz", "playPrepare 源1取地址错误 onError " + e.getMessage());
            Logger.logError("取策略2地址也失败，提示用户看其他视频");

            // Resets the holder's buffer state to 0 before any error code is shown.
            PlayVideoViewHolder videoViewHolder = PlayCacheRegistry.getPlayState().getVideoHolder();
            if (videoViewHolder != null) {
                videoViewHolder.setBufferState(0);
            }
            // Picks the code for showError: 1100 when net play is not allowed or the device is
            // offline; when online, 1107 for a ServiceException with error code 4002 and 1101 for
            // anything else. For example, a ServiceException with code 5000 while connected shows
            // 1101.
            if (!isNetworkPlayable()) {
                notifyPlayerState(1100);
            } else {
                if (NetworkUtils.isConnected(ModuleManager.getAppContext())) {
                    if (e instanceof ServiceException && 4002 == ((ServiceException) e).getErrorCode()) {
                        notifyPlayerState(1107);
                    } else {
                        notifyPlayerState(1101);
                    }
                } else {
                    notifyPlayerState(1100);
                }
            }
        }

        @SuppressLint("MissingPermission")
        @Override
        public void handlePlayAudioOnError(Throwable e) {
            // The error may be null here and is used only for logging; the code choice matches
            // handleOnError without the 4002 case.
            if (e != null) {
                Logger.logTrace("playAudioByPolicy", "onError = " + e.getMessage());
            }
            if (!isNetworkPlayable()) {
                notifyPlayerState(1100);
            } else {
                if (NetworkUtils.isConnected(ModuleManager.getAppContext())) {
                    notifyPlayerState(1101);
                } else {
                    notifyPlayerState(1100);
                }
            }
        }

        @Override
        public void handlePlayAudioPolicy(OwnAudioUrlRetryBean controlBean) {

        }

        @Override
        public void handleOnStop() {
            // Stops the player on the shared holder when the policy reports a stop.
            PlayVideoViewHolder videoViewHolder = PlayCacheRegistry.getPlayState().getVideoHolder();
            if (videoViewHolder != null) {
                videoViewHolder.stopPlayer();
            }
        }

        @Override
        public void handlePlayPcdnFaliedPolicy(int index) {
            // A failure at this index leads to a fresh URL request through reportSwitchPolicy.
            reportSwitchPolicy(index);
        }

        @Override
        public String getPolicyIdForDownload(int downloadType, String videoId) {
            return null;
        }
    }
}
