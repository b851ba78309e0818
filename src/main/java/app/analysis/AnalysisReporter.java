/*
 * Gathers media and album ids from nested DataBean trees and turns them, with play counts and
 * watch times, into analytics events sent through SharjahAssistHelper and BaseSharjahAssistHelper.
 * collectMediaIds walks a bean tree and dispatches on dataCode. For route entries it hands the
 * route string to collectRouteAlbumIds, which parses it as query-style pairs. The resulting id
 * lists feed reportVideoShow, reportVideoAlbumShow or reportIdsBySource, each of which joins ids
 * into a comma string. Play reports first bump AnalysisCounter, so the event can say whether the
 * item was played before and how many times.
 */
package app.analysis;

import android.text.TextUtils;

import com.ralbetec.android.analysis.helper.BaseSharjahAssistHelper;
import com.ralbetec.android.analysis.helper.SharjahAssistHelper;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.android.util.CollectionUtils;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;

import app.log2.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalysisReporter {

    /**
     * 递归收集所有DataBean的MediaId和AlbumId
     */
    public static void collectMediaIds(DataBean<MainFieldDataBean> dataBean, List<Integer> mediaIds, List<Integer> albumIds) {

        if (dataBean == null || mediaIds == null) return;

        // Children are visited before the node itself, so ids found in nested aggregations are
        // appended ahead of the parent's own id.
        List<DataBean<MainFieldDataBean>> aggregationList = dataBean.getAggregationList();
        if (CollectionUtils.isNotEmpty(aggregationList)) {
            for (DataBean<MainFieldDataBean> data : aggregationList) {
                collectMediaIds(data, mediaIds, albumIds);
            }
        }

        String dataCode = dataBean.getDataCode();
        if (TextUtils.isEmpty(dataCode)) return;

        // Any other or unknown dataCode adds nothing. The same lists are shared through the whole
        // recursion, so each id is kept only once, in first-seen order.
        switch (dataCode) {
            case "RouteInfo"://路由
                collectRouteAlbumIds(dataBean.getRouterInfo(), albumIds);
                break;
            case "Album_Media_Ref"://专辑引索
                if (dataBean.getFieldData() != null) {
                    int mediaId = dataBean.getFieldData().getMediaID();
                    // Non-positive ids and ids already in the list are skipped.
                    if (mediaId > 0 && !mediaIds.contains(mediaId)) {
                        Logger.logDebug("AnalysisUtil", dataBean.getTitle() + " > mediaId=" + mediaId);
                        mediaIds.add(mediaId);
                    }
                }
                break;
            case "Media_Album"://专辑
                int albumId = dataBean.getAlbumId();
                if (albumId > 0 && !albumIds.contains(albumId)) {
                    Logger.logDebug("AnalysisUtil", dataBean.getTitle() + " > videoAlbumId=" + albumId);
                    albumIds.add(albumId);
                }
                break;
            case "MediaInfo"://视频
                // MediaInfo takes its id from itemId, unlike Album_Media_Ref, but both go into
                // mediaIds, so one dedup check covers both.
                int videoId = dataBean.getItemId();
                if (videoId > 0 && !mediaIds.contains(videoId)) {
                    Logger.logDebug("AnalysisUtil", dataBean.getTitle() + " > videoId=" + videoId);
                    mediaIds.add(videoId);
                }
                break;
        }
    }

    /**
     * Splits the whole string on "&" and then on "=", so "action=videoAlbumDetail&topicId=42"
     * yields action and topicId, and 42 is added. Pieces without "=" are ignored, and a repeated
     * key keeps its last value.
     */
    public static void collectRouteAlbumIds(String url, List<Integer> albumIds) {
        if (TextUtils.isEmpty(url)) return;

        Map<String, String> map = new HashMap<>();
        String[] split = url.split("&");
        if (split != null) {
            for (String param : split) {
                if (TextUtils.isEmpty(param) || !param.contains("=")) continue;
                // The -1 limit keeps an empty value, so "topicId=" maps to "" and then fails to
                // parse. Anything after a second "=" is dropped because only kv[1] is stored.
                String[] kv = param.split("=", -1);
                map.put(kv[0], kv[1]);
            }
        }

        if (map.isEmpty()) return;

        String action = map.get("action");
        if (TextUtils.isEmpty(action)) return;

        switch (action) {
            case "videoAlbumDetail"://视频专辑
                // A missing or non-numeric topicId adds nothing.
                int albumId;
                try {
                    albumId = Integer.parseInt(map.get("topicId"));// videoAlbumId
                } catch (NumberFormatException e) {
                    break;
                }
                if (albumId > 0 && !albumIds.contains(albumId)) {
                    Logger.logDebug("AnalysisUtil", url + " > 路由解析videoAlbumId=" + albumId);
                    albumIds.add(albumId);
                }
                break;
        }
    }

    //  ///////////////////////////////////// 专辑播放 /////////////////////////////////////

    /**
     * 上报：专辑播放行为
     */
    public static void reportVideoAlbumPlay(String pageName, String routeName, String lang, Map<String, String> reportMap) {
        if (reportMap == null) reportMap = new HashMap<>();
        if (TextUtils.isEmpty(lang)) lang = "zh";

        // The album counter is keyed by routeName plus language, not by a numeric album id.
        int callbackCount = AnalysisCounter.getInstance().increaseAlbumCount(routeName, lang);
        // On the third play of the same route, Callback is "1" and CallbackCount is "3". A
        // passed-in reportMap is changed in place.
        reportMap.put("Callback", callbackCount > 1 ? "1" : "0");// 是否回流
        reportMap.put("CallbackCount", String.valueOf(callbackCount));// 回流次数

        Logger.logInfo("AnalysisUtil", "putVideoAlbumPlayEvent_extras：" + routeName + "_" + reportMap.toString());

        SharjahAssistHelper.topicClick(pageName, routeName, reportMap);
    }

    /**
     * 上报：视频专辑曝光
     */
    public static void reportVideoAlbumShow(List<Integer> albumIds, String oType) {
        // An empty list joins to "", so no exposure event is sent.
        if (albumIds == null) return;

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < albumIds.size(); i++) {
            builder.append(albumIds.get(i));
            if (i < albumIds.size() - 1) builder.append(",");
        }
        String albumIDS = builder.toString();
        if (TextUtils.isEmpty(albumIDS)) return;

        Logger.logDebug("AnalysisUtil", "putVideoAlbumShowEvent：" + albumIDS);

        Map<String, String> reportMap = new HashMap<>();
        reportMap.put("AlbumIDS", albumIDS);// 节目集id
        reportMap.put("Source", oType);
        BaseSharjahAssistHelper.customEventsReport("视频专辑曝光", reportMap);
    }

    //  ///////////////////////////////////// 视频播放 /////////////////////////////////////

    /**
     * 上报：视频播放行为
     *
     * @param pageName    所在页面
     * @param routeName   路由
     * @param videoId     视频id
     * @param albumId     专辑id
     * @param extras      其他上报参数
     * @param bitType     码率类型
     * @param playNetType 播放网络
     */
    public static void reportVideoPlay(String pageName, long costTime, long fullTime,
                                       String routeName, String videoId, int playTime,
                                       String albumId, String bitType, String cloudId, String playNetType,
                                       String playMode, long lastId, String playSource, long createDate,
                                       int isFinish, int videoLength, String lang, String file_type,
                                       boolean autoplay, boolean displayScheme,
                                       Map<String, String> extras) {

        Logger.logDebug("AnalysisUtil", "putVideoPlayEvent：videoId=" + videoId + "albumId:" + albumId + "showTime=" + costTime + "，totalTime=" + fullTime + "，playTime=" + playTime + "，createDate=" + createDate);

        // A negative show time is clamped to 0. An unknown or non-positive total time also forces
        // the show time to 0, which leaves both ids at 0 below.
        if (costTime <= 0) costTime = 0;
        if (fullTime <= 0) {
            fullTime = 0;
            costTime = 0;
        }

        if (TextUtils.isEmpty(lang)) {
            lang = "zh";
        }

        int recommendId = 0; //推荐视频Id:播放时间超过总时长的1/3
        int lastVideoId = 0; //上次视频Id:播放时间超过总时长2/3

        // Thresholds use integer division. With fullTime 300 they are 100 and 200: costTime 50
        // leaves both ids 0, 150 sets only recommendId, and 250 sets both. videoId must be a
        // decimal integer whenever costTime reaches a third of fullTime, otherwise parseInt throws
        // out of this method.
        if (fullTime > 0) {
            if (costTime < fullTime / 3) {
                lastVideoId = 0;
                recommendId = 0;
            } else if (costTime >= fullTime / 3 && costTime < (fullTime / 3 * 2)) {
                lastVideoId = 0;
                recommendId = Integer.parseInt(videoId);
            } else {
                lastVideoId = Integer.parseInt(videoId);
                recommendId = Integer.parseInt(videoId);
            }
        }

        // A passed-in extras map is filled in place.
        if (extras == null) extras = new HashMap<>();

        extras.put("Lang", lang);// 视频语言
        extras.put("FileType", file_type);// 视频文件类型
        extras.put("AutoPLay", autoplay ? "1" : "0");// 是否自动播放

        // A play with the same createDate as the stored one is not counted again; see
        // AnalysisCounter.increaseVideoCount.
        int count = AnalysisCounter.getInstance().increaseVideoCount(videoId, lang, createDate);
        extras.put("Callback", count > 1 ? "1" : "0");
        extras.put("CallbackCount", String.valueOf(count));

        int checkTime = 0;//上报真实观看时间，有效播放时长
        if (!displayScheme) {//是否拖拽进度条，true表示拖拽
            // This branch also covers fullTime 0, because costTime was clamped to 0, so checkTime
            // is 0. When the bar was dragged, checkTime stays 0.
            if (costTime >= fullTime) checkTime = (int) fullTime; //有效播放超过总时长，取总时长
            else if (fullTime <= 100) checkTime = (int) costTime;//总时长100以内不做转换
            else {
                float total = fullTime;
                // Rounds up to the next 1% of the total. For example, fullTime 1000 and costTime
                // 123 give 12.3, which rounds up to 13, and 13 × 10 gives 130.
                checkTime = (int) Math.round(Math.ceil(costTime / total * 100.0F) * (total / 100.0F));//向上取整，区间为0.01
            }
        }

        Logger.logDebug("AnalysisUtil", "putVideoPlayEvent2：isSeekBarTrack=" + displayScheme + "，showTime=" + costTime + "，totalTime=" + fullTime + "，exitSecond=" + checkTime + "，isComplete=" + isFinish + "，playNet=" + playNetType + "，bitType=" + bitType + "，cloudId=" + cloudId);

        Logger.logInfo("AnalysisUtil", "putVideoPlayEvent_extras：" + extras.toString());

        // 官方播放事件上报 减少版
        SharjahAssistHelper.temporaryPlayVideoCountToReport(pageName, routeName, videoId, playTime, albumId, bitType, cloudId, playNetType, playMode, lastId, playSource, createDate, isFinish, recommendId, lastVideoId, videoLength, checkTime, extras);

    }

    /**
     * Sends one eventId event per map entry. The entry's ids are joined under the key param, and
     * the entry key is sent as Source. Entries whose list joins to an empty string are skipped.
     */
    public static void reportIdsBySource(String eventId, String param, Map<String, List<Integer>> map) {
        if (map == null || map.isEmpty()) return;

        StringBuilder builder;
        Map<String, String> reportMap;
        List<Integer> vids;
        String videoIDS;
        for (Map.Entry<String, List<Integer>> entry : map.entrySet()) {
            builder = new StringBuilder();
            reportMap = new HashMap<>();

            vids = map.get(entry.getKey());
            for (int i = 0; i < vids.size(); i++) {
                builder.append(vids.get(i));
                if (i < vids.size() - 1) builder.append(",");
            }
            videoIDS = builder.toString();
            if (TextUtils.isEmpty(videoIDS)) continue;

            reportMap.put(param, videoIDS);
            reportMap.put("Source", entry.getKey());

            if (!reportMap.isEmpty()) {
                BaseSharjahAssistHelper.customEventsReport(eventId, reportMap);
            }
        }
    }

    /**
     * 上报：视频曝光次数
     */
    public static void reportVideoShow(List<Integer> videoIds, String oType) {
        // Same joining and empty-list rule as reportVideoAlbumShow, but ids go under VideoIDS in
        // the "视频曝光" event.
        if (videoIds == null) return;

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < videoIds.size(); i++) {
            builder.append(videoIds.get(i));
            if (i < videoIds.size() - 1) builder.append(",");
        }
        String videoIDS = builder.toString();
        if (TextUtils.isEmpty(videoIDS)) return;

        Logger.logDebug("AnalysisUtil", "putVideoShowEvent：" + videoIDS);

        Map<String, String> reportMap = new HashMap<>();
        reportMap.put("VideoIDS", videoIDS);// 视频id
        reportMap.put("Source", oType);
        BaseSharjahAssistHelper.customEventsReport("视频曝光", reportMap);
    }
}
