/*
 * Entry point for reporting a failed media playback. It logs the details, drops reports whose URL
 * is empty or does not start with "http", and passes the rest to one shared submitter that is
 * created on first use.
 */
package video.error;

import android.text.TextUtils;

import app.log2.Logger;

public class VideoErrorHelper {

    /**
     * This field is public and static, so callers may set it in advance; otherwise the first
     * accepted report creates it and later reports reuse it.
     */
    public static VideoPlayErrorSubmitter submitter;

    //----------对外接口---------------------------------------------------

    /**
     * 上报视频播放错误
     */
    public static void reportPlayError(
            int mediaID, String mediaName, boolean isVideo,
            String mediaFullUrl, String cloudID) {
        Logger.logDebug(
                "VideoErrorHelper",
                "  mediaId:" + mediaID
                        + "  name:" + mediaName
                        + "  isVideo:" + isVideo
                        + "  url:" + mediaFullUrl
                        + "  cloudID:" + cloudID
        );
        if (TextUtils.isEmpty(mediaFullUrl) || !(mediaFullUrl.startsWith("http") || mediaFullUrl.startsWith("https"))) {
            return;
        }
        if (submitter == null) {
            submitter = new VideoPlayErrorSubmitter();
        }
        submitter.submit(mediaID, mediaName, isVideo, mediaFullUrl, cloudID);
    }

    /**
     * 上报视频播放错误
     */
    @Deprecated
    public static void reportPlayErrorLegacy(
            String tag, int mediaID, String mediaName, boolean isVideo,
            String mediaFullUrl, String cloudID) {
        // The tag argument is ignored.
        reportPlayError(mediaID, mediaName, isVideo, mediaFullUrl, cloudID);
    }

}
