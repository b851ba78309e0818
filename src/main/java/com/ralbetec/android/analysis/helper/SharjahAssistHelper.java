/*
 * Builds named behaviour events from typed arguments: each method fills a string map with fixed
 * keys, merges the caller's extra entries over them, and reports it under a fixed event name
 * through customEventsReport, which also turns null values into empty strings. customReport and
 * eventPot are plain aliases for that call; the last two methods pass straight through to
 * BBSharjahAnalysis.
 */
package com.ralbetec.android.analysis.helper;

import com.ralbetec.jalnoren.android.sharjah.logic.IEasyExitCallBack;
import com.ralbetec.android.analysis.sharjah.BBSharjahAnalysis;

import java.util.HashMap;
import java.util.Map;

/**
 * 行为统计（Sharjah）的业务上报：自定义事件、专辑播放、视频播放、播放失败、观看记录、退出
 */
public class SharjahAssistHelper extends BaseSharjahAssistHelper {

    public static void customReport(String eventCode, Map<String, ?> args) {
        customEventsReport(eventCode, args);
    }

    public static void eventPot(String eventCode, Map<String, ?> args) {
        customEventsReport(eventCode, args);
    }

    /**
     * 专辑播放（点击进入专辑）
     */
    public static void topicClick(String pageName, String routeName, Map<String, String> extras) {
        // Extras are merged last, so an extra with the same key replaces PageName or RouteName.
        Map<String, String> args = new HashMap<>();
        args.put("PageName", pageName);
        args.put("RouteName", routeName);
        if (extras != null) {
            args.putAll(extras);
        }
        customEventsReport("专辑播放", args);
    }

    /**
     * 视频播放
     */
    public static void temporaryPlayVideoCountToReport(String pageName, String routeName, String videoId, int playTime,
                                                       String albumId, String bitType, String cloudId, String playNetType,
                                                       String playMode, long lastId, String playSource, long createDate,
                                                       int isFinish, int recommendId, int lastVideoId, int videoLength,
                                                       int checkTime, Map<String, String> extras) {
        // Numbers go as decimal strings; null string fields are sent as empty strings.
        Map<String, String> args = new HashMap<>();
        args.put("PageName", pageName);
        args.put("RouteName", routeName);
        args.put("VideoID", videoId);
        args.put("PlayTime", String.valueOf(playTime));
        args.put("AlbumID", albumId);
        args.put("BitType", bitType);
        // Map keys don't always follow parameter names: cloudId goes under CloudID and playNetType
        // under PlayNet.
        args.put("CloudID", cloudId);
        args.put("PlayNet", playNetType);
        args.put("PlayMode", playMode);
        args.put("LastID", String.valueOf(lastId));
        args.put("PlaySource", playSource);
        args.put("CreateDate", String.valueOf(createDate));
        args.put("IsFinish", String.valueOf(isFinish));
        args.put("RecommendID", String.valueOf(recommendId));
        args.put("LastVideoID", String.valueOf(lastVideoId));
        args.put("VideoLength", String.valueOf(videoLength));
        args.put("CheckTime", String.valueOf(checkTime));
        // Extras merged last override any field above that has the same key.
        if (extras != null) {
            args.putAll(extras);
        }
        customEventsReport("视频播放", args);
    }

    /**
     * 视频播放失败；自定义参数与基础字段同名时覆盖基础字段
     */
    public static void videoPlayError(int mediaId, int albumId, String bitType, String cdnId, String error,
                                      Map<String, String> customParams) {
        Map<String, String> args = new HashMap<>();
        args.put("MediaID", String.valueOf(mediaId));
        // AlbumID and CloudID use the same keys as the play event, with cdnId filling CloudID.
        args.put("AlbumID", String.valueOf(albumId));
        args.put("BitType", bitType);
        args.put("CloudID", cdnId);
        args.put("Error", error);
        if (customParams != null) {
            args.putAll(customParams);
        }
        customEventsReport("视频播放失败", args);
    }

    /**
     * 记录观看过的专辑
     */
    public static void saveUserVideoEntry(int albumId, String albumName, String albumDescribe, String albumImage) {
        // Passes straight through; nothing is reported as an event here.
        BBSharjahAnalysis.getInstance().saveUserVideoEntry(albumId, albumName, albumDescribe, albumImage);
    }

    /**
     * 退出前结束统计（强制上报），结束后回调
     */
    public static void analyticsTerminate(IEasyExitCallBack callBack) {
        // The callback is handed on; when it runs is up to BBSharjahAnalysis.
        BBSharjahAnalysis.getInstance().analyticsTerminate(callBack);
    }
}
