/*
 * Sends the videoPlay analytics event for the current video, using the list and video view holders
 * from PlayCacheRegistry's play state. It derives duration, policy id, language and source. It
 * adds the seconds played since the last call to the album watch-time store, moves the
 * played-seconds baseline forward, and reports only when that delta is positive. Nothing is sent
 * without both holders, a current video and a play-mode policy.
 */
package app.video2;

import android.text.TextUtils;

import com.ralbetec.android.analysis.helper.SharjahAssistHelper;
import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoDetailBean;
import com.ralbetec.android.business1.playmodepolicy.bean.video.BrareRexBean;
import com.ralbetec.jalnoren.android.videoplay.viewholder.PlayListViewHolder;
import com.ralbetec.jalnoren.android.videoplay.viewholder.PlayVideoViewHolder;

import app.analysis.AnalysisReporter;
import app.log2.Logger;
import app.playback.settings.PlayDefinitionConfig;
import app.playrecord.AlbumWatchTimeDbHelper;

import java.util.HashMap;

public class VideoPlayReporter {

    /**
     * videoPlay埋点参数上传
     */
    public static void reportVideoPlay(int startPos, boolean useNet, boolean hideCodec) {
        PlayListViewHolder listHolder = PlayCacheRegistry.getPlayState().getListHolder();
        PlayVideoViewHolder videoHolder = PlayCacheRegistry.getPlayState().getVideoHolder();
        // A missing holder ends the call with no report and no watch-time update.
        if (listHolder == null || videoHolder == null) {
            return;
        }
        String orderTime = String.valueOf(System.currentTimeMillis());

        VideoDetailBean mCurrentVideo = listHolder.getCurrentVideo();
        if (mCurrentVideo == null || TextUtils.isEmpty(orderTime)) {
            return;
        }

        BrareRexBean policyBean = null;
        // Duration stays 0 without a policy; with one, the URL bean's duration wins unless it is
        // absent or 0, in which case the video's local duration is used.
        long videoDuration = 0;
        int videoId = mCurrentVideo.getID();
        int albumId = mCurrentVideo.getAlbumId();

        if (videoHolder.getPlayModePolicy() != null) {
            policyBean = videoHolder.getPlayModePolicy().getPolicyBean();
            if (videoHolder.getPlayModePolicy().getVideoUrlBean() == null
                    || videoHolder.getPlayModePolicy().getVideoUrlBean().getDuration() == 0) {
                if (mCurrentVideo.getLocalDuration() != 0) {
                    videoDuration = mCurrentVideo.getLocalDuration();
                }
            } else {
                videoDuration = videoHolder.getPlayModePolicy().getVideoUrlBean().getDuration();
            }
        }

        String mPolicyId = "";
        // The policy's id is preferred, then the video's local policy id, else "".
        if (policyBean != null && !TextUtils.isEmpty(policyBean.getPolicyId())) {
            mPolicyId = policyBean.getPolicyId();
        } else if (!TextUtils.isEmpty(mCurrentVideo.getLocalPolicyID())) {
            mPolicyId = mCurrentVideo.getLocalPolicyID();
        }

        if (videoHolder.getPlayModePolicy() != null) {
            // sourceType is the holder's default play index and is reported as a string.
            int sourceType = videoHolder.getDefaultPlayIndex();
            if ((sourceType == 1 || sourceType == 2) && mPolicyId == null) {
                Logger.logFormattedError("test", " use net, but policyId is null ");
                return;
            }

            // Both values are played seconds minus the stored baseline, floored at 0: 95 seconds
            // played with a baseline of 60 gives 35.
            int allTime = Math.max(0, videoHolder.getPlayedSeconds() - videoHolder.getPlayCount());
            int playTime = Math.max(0, videoHolder.getPlayedSeconds() - videoHolder.getPlayCount());

            // Watch time is added before the zero check, so a call with no new seconds still
            // reaches the store with 0.
            AlbumWatchTimeDbHelper.getInstance().accumulatePlayTime(
                    mCurrentVideo.getAlbumId(), mCurrentVideo.getAlbumImage(), mCurrentVideo.getAlbumName(),
                    mCurrentVideo.getDefaultLang(), playTime);
            Logger.logTrace("timeProxy", "playTime == " + playTime);

            Logger.logTrace("ListenBeforeSleep", "VideoPlayActivity->saveVideoPlayCount>>> allTime: " + allTime);

            // The baseline moves to the current played seconds before the filter, so the next call
            // counts only time after this one even when this one reports nothing.
            videoHolder.setPlayCountValue(videoHolder.getPlayedSeconds());

            if (playTime <= 0) {
                Logger.logTrace("timeProxy", "播放时长为" + playTime + "，过滤当前数据，不做上报");
                return;
            }
            SharjahAssistHelper.saveUserVideoEntry(albumId, mCurrentVideo.getAlbumName(), mCurrentVideo.getAlbumDescribe(), mCurrentVideo.getAlbumImage());

            //播放语言，默认为详情语言
            String lang = mCurrentVideo.getDefaultLang();
            // The policy URL bean's language overrides the video's default language when both
            // exist.
            if (videoHolder.getPlayModePolicy() != null && videoHolder.getPlayModePolicy().getVideoUrlBean() != null) {
                lang = videoHolder.getPlayModePolicy().getVideoUrlBean().getLang();
            }
            HashMap<String, String> itemMap = new HashMap<>();
            if (PlayCacheRegistry.getPlayState().getVideoHolder() != null &&
                    PlayCacheRegistry.getPlayState().getVideoHolder().getActivity().getBundleDataParser() != null) {
                String itemDetail = PlayCacheRegistry.getPlayState().getVideoHolder().getActivity().getBundleDataParser().getTag();
                String source;
                // Source is the page joined to the tag: page "home" with tag "banner" gives
                // "home_banner", and an empty tag leaves just the page.
                if (!TextUtils.isEmpty(itemDetail)) {
                    source = PlayCacheRegistry.getPlayState().getVideoHolder()
                            .getActivity().getBundleDataParser().getPage() + "_" + itemDetail;
                } else {
                    source = PlayCacheRegistry.getPlayState().getVideoHolder()
                            .getActivity().getBundleDataParser().getPage();
                }
                itemMap.put("Source", source);
            }

            // 上报网络状态netState
            itemMap.put("netState", useNet ? "2" : "1");
            // netState is "2" when the net was used and "1" otherwise; Codec is left out when
            // hideCodec is true.
            if (!hideCodec) {
                itemMap.put("Codec", PlayDefinitionConfig.getCodecName(mCurrentVideo.getStandardType()));
            }

            // orderTime is parsed back to the same millisecond timestamp captured at the start of
            // the call.
            AnalysisReporter.reportVideoPlay("", videoHolder.getCurrentSeconds(), videoDuration, "com.ralbetec.jalnoren.android.videoplay.VideoPlayActivity",
                    String.valueOf(videoId), playTime, String.valueOf(albumId), videoHolder.getDefinition(), mPolicyId,
                    String.valueOf(sourceType), String.valueOf(mCurrentVideo.getMediaType()), mCurrentVideo.getVideoFileLength(),
                    String.valueOf(mCurrentVideo.getNo()), Long.parseLong(orderTime), startPos,
                    listHolder.getScrollRetryCount(), lang, String.valueOf(mCurrentVideo.getFileType()),
                    false, videoHolder.isPlayerPrepared(), itemMap);
        }
    }
}
