/*
 * Turns a playback failure into a video-play-error analytics event, choosing the error text by
 * throwable type. An HTTP error gives a network message with its status code. A ServiceException
 * gives an underscore-joined string of its fields plus the playback session's current video id and
 * URL. One specific message gives "unknown error", and other throwables send nothing. Each event
 * goes through sendPlayErrorEvent, which also logs the full parameters in analytics debug mode,
 * while a separate legacy path reports only the detail bean's id and name.
 */
package playback;

import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.android.analysis.helper.SharjahAssistHelper;
import com.ralbetec.android.analysis.sharjah.BBSharjahAnalysis;
import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoDetailBean;

import java.util.HashMap;
import java.util.Map;

import app.error.ServiceException;
import app.log2.Logger;
import app.video2.PlaybackSession;
import video.error.VideoErrorHelper;

import retrofit2.HttpException;

public class VideoPlayErrorReporter {

    /**
     * Reports only when a detail bean exists, sending its id and name with the failing URL and CDN
     * id whatever the throwable was.
     */
    public static void reportPlayError(Context context, Throwable throwable, VideoDetailBean detailBean, String errorPlayUrl, String cdnId) {
        if (detailBean != null) {
            VideoErrorHelper.reportPlayErrorLegacy("http://api.example/", detailBean.getID(), detailBean.getName(), true, errorPlayUrl, cdnId);
        }
    }

    public static void reportPlayErrorWithTiming(Context context, Throwable throwable, VideoDetailBean detailBean, String errorPlayUrl, String cdnId, int triggerTiming) {
        String bitType;
        if (throwable instanceof HttpException) {
            HttpException error = (HttpException) throwable;
            if (detailBean != null) {
                Map<String, String> customParams = new HashMap<>();
                if (!TextUtils.isEmpty(errorPlayUrl)) {
                    customParams.put("errorPlayUrl", errorPlayUrl);
                }
                // The trigger timing is sent one-based: a caller passing 0 reports TriggerTiming
                // as 1.
                customParams.put("TriggerTiming", String.valueOf(triggerTiming + 1));
                bitType = detailBean.getVideoDefinition();
                // The error text is the network-problem label followed by the HTTP status, so a
                // 404 response ends in 错误码404.
                sendPlayErrorEvent(detailBean.getID(), detailBean.getAlbumId(), bitType, cdnId, "网络问题：错误码" + error.code(), customParams);
            }
        } else if (throwable instanceof ServiceException) {
            ServiceException error = (ServiceException) throwable;
            if (detailBean != null) {
                // Nine fields are joined by underscores: error code, policy id, video id, album
                // id, definition, extra, message, then the session's video id and URL. Empty
                // policy id, album id, extra, message and session values become 0, so each field
                // keeps its position.
                String internalErrorMsg = error.getErrorCode() + "_" +
                        (TextUtils.isEmpty(error.getPolicyId()) ? "0" : error.getPolicyId()) + "_" +
                        error.getVideoId() + "_" +
                        (TextUtils.isEmpty(error.getAlbumId()) ? "0" : error.getAlbumId()) + "_" +
                        error.getDefinition() + "_" +
                        (TextUtils.isEmpty(error.getExtra()) ? "0" : error.getExtra()) + "_" +
                        (TextUtils.isEmpty(error.getMessage()) ? "0" : error.getMessage()) + "_" +
                        (TextUtils.isEmpty(PlaybackSession.getInstance().getVideoId()) ? "0" : PlaybackSession.getInstance().getVideoId()) + "_" +
                        (TextUtils.isEmpty(PlaybackSession.getInstance().getVideoUrl()) ? "0" : PlaybackSession.getInstance().getVideoUrl());
                Map<String, String> globalProperties = new HashMap<>();
                globalProperties.put("TriggerTiming", String.valueOf(triggerTiming + 1));
                bitType = detailBean.getVideoDefinition();
                sendPlayErrorEvent(detailBean.getID(), detailBean.getAlbumId(), bitType, cdnId, internalErrorMsg, globalProperties);
            }
        } else {
            // Failures while building or sending this event are printed rather than thrown, so in
            // this branch a reporting error does not reach the caller.
            try {
                // Only a throwable with exactly this message is reported; null and any other
                // non-HTTP, non-service throwable produce no event.
                if (throwable != null && "MD5 is no equal".equals(throwable.getMessage())) {
                    if (detailBean != null) {
                        Map<String, String> unknownErrorGlobalProperties = new HashMap<>();
                        unknownErrorGlobalProperties.put("TriggerTiming", String.valueOf(triggerTiming + 1));
                        sendPlayErrorEvent(detailBean.getID(), detailBean.getAlbumId(), detailBean.getVideoDefinition(), cdnId, "unknown error", unknownErrorGlobalProperties);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs the merged parameters only in analytics debug mode, then sends the event in every case,
     * passing the custom map separately from the fixed fields.
     */
    private static void sendPlayErrorEvent(int mediaId, int albumId, String bitType, String cdnId, String error, Map<String, String> customParams) {

        // Debug 模式下打印所有参数，便于排查问题
        if (BBSharjahAnalysis.getAnalysisModuleConfigBuildBean().isDebugMode()) {
            Map<String, String> eventParams = new HashMap<>();
            eventParams.put("MediaID", String.valueOf(mediaId));
            eventParams.put("AlbumID", String.valueOf(albumId));
            eventParams.put("BitType", bitType);
            eventParams.put("CloudID", cdnId);
            eventParams.put("Error", error);

            if (customParams != null && !customParams.isEmpty()) {
                // Custom entries go in after the fixed keys, so a custom key with the same name
                // replaces that fixed value in the logged map.
                eventParams.putAll(customParams);
            }

            Logger.logTrace("SharjahEventReport", "事件码 : 视频播放失败 >>> " + eventParams.toString());
        }

        SharjahAssistHelper.videoPlayError(mediaId, albumId, bitType, cdnId, error, customParams);
    }

}
