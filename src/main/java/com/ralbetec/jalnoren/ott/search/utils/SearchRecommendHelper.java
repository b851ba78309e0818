/*
 * Static helpers for the search page: they edit a text box one character at a time, drop scene
 * modules from recommendation data, cache the default recommendations as JSON and send click
 * analytics. saveRecommendList and loadRecommendList share one persistent key, and an empty list
 * goes through the cache as an empty string, which loading turns back into an empty list. Every
 * report goes through EventReporter.reportSearchClick and carries whatever the static sourceTag
 * holds at call time. Callers should therefore set sourceTag before reporting.
 */
package com.ralbetec.jalnoren.ott.search.utils;

import android.text.TextUtils;
import android.widget.EditText;

import com.google.common.reflect.TypeToken;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.android.util.CollectionUtils;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.android.util.StringUtils;
import com.ralbetec.jalnoren.base.analyse.EventReporter;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.analysis.PageEventReporter;
import app.log2.PersistCache;

public class SearchRecommendHelper {
    /**
     * Key that both save and load use, so the two must stay in step or the cache reads back empty.
     */
    private static final String spKeyRecommendList = "spKeyRecommendList";
    /**
     * Shared, mutable and global: it is null until some caller assigns it, and each report method
     * passes it unchanged as the last argument.
     */
    public static String sourceTag;

    /**
     * 添加文本到输入框末尾
     *
     * @param etInput 输入框控件
     * @param text    添加的字符
     */
    public static void appendText(EditText etInput, String text) {
        if (etInput == null) {
            return;
        }
        String curText = String.format("%s%s", etInput.getText().toString(), text);
        etInput.setText(curText);
    }

    /**
     * 回退一个输入框中的字符（末尾删除）
     *
     * @param etInput 输入框控件
     */
    public static void removeLastChar(EditText etInput) {
        if (etInput == null) {
            return;
        }
        String curText = etInput.getText().toString();
        // The guard keeps substring(0, -1) from throwing on empty text; for example "abc" becomes
        // "ab".
        if (!TextUtils.isEmpty(curText)) {
            etInput.setText(curText.substring(0, curText.length() - 1));
        }
    }

    /**
     * 排除掉场景数据
     *
     * @param list 原始推荐数据
     */
    public static List<DataBean<MainFieldDataBean>> excludeSceneItems(List<DataBean<MainFieldDataBean>> list) {
        // Null or empty input returns an immutable empty list, so callers must not add to the
        // result.
        if (CollectionUtils.isEmpty(list)) {
            return Collections.emptyList();
        }
        List<DataBean<MainFieldDataBean>> newList = new ArrayList<>();
        for (DataBean<MainFieldDataBean> dataBean : list) {
            // Only modules whose code equals "Scene" are skipped; the rest keep their order in a
            // new list, and the input list is left as it was.
            if (StringUtils.equals("Scene", dataBean.getModuleCode())) {
                continue;
            }
            newList.add(dataBean);
        }
        return newList;
    }

    /**
     * 保存默认推荐数据到本地缓存
     *
     * @param list 原始数据
     */
    public static void saveRecommendList(List<DataBean<MainFieldDataBean>> list) {
        // Null or empty input is stored as "", which overwrites any earlier cache so that a later
        // load returns an empty list rather than stale data.
        if (CollectionUtils.isEmpty(list)) {
            PersistCache.getDefault().putString(spKeyRecommendList, "");
        } else {
            PersistCache.getDefault().putString(spKeyRecommendList, GsonUtils.toJson(list));
        }
    }

    /**
     * 从本地缓存中直接选取默认推荐内容数据
     *
     * @return 原始默认推荐模块数组
     */
    public static List<DataBean<MainFieldDataBean>> loadRecommendList() {
        String recommendJson = PersistCache.getDefault().getString(spKeyRecommendList, "");
        if (!TextUtils.isEmpty(recommendJson)) {
            try {
                // The anonymous subclass keeps the full generic type at runtime, so the parser can
                // build DataBean<MainFieldDataBean> elements instead of raw maps.
                TypeToken<?> typeToken = new TypeToken<List<DataBean<MainFieldDataBean>>>() {};
                return GsonUtils.fromJson(recommendJson, typeToken.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Collections.emptyList();
    }

    /**
     * 统计上报itemView被点击
     *
     * @param data    点击model
     * @param bizType 搜索结果业务类型 0默认推荐 | 1无结果推荐
     */
    public static void reportItemClick(DataBean<MainFieldDataBean> data, int bizType) {
        // The params map is filled from the clicked item, and only its "MediaID" and
        // "MediaAlbumID" entries are read later.
        HashMap<String, String> params = new HashMap<>();
        PageEventReporter.fillEventFields(params, data);
        // Only bizType 1 picks the no-result event names; any other value is treated as the
        // default recommendation.
        boolean empty = bizType == 1;
        // Scene clicks ignore bizType and append the item title to a fixed prefix, so a title "X"
        // yields the prefix followed by "X".
        if (StringUtils.equals(data.getModuleCode(), "Scene")) {
            String eventId = String.format("默认推荐区域-IP场景位点击%s", data.getTitle());
            reportEventFull(eventId, "", params.get("MediaID"), params.get("MediaAlbumID"));
        } else if (StringUtils.equals(data.getModuleCode(), "Media_Album")) {
            String eventId;
            // Each data code maps to a default/no-result pair of event names. Media and album
            // clicks send the IDs, while link and route clicks send empty IDs. Any other data
            // code, or any module code other than these two, reports nothing.
            if (StringUtils.equals(data.getDataCode(), "Album_Media_Ref") || StringUtils.equals(data.getDataCode(), "MediaInfo")) {
                eventId = "默认推荐区域-视频内容栏目点击视频单曲";
                if (empty) {
                    eventId = "搜索结果区域-无结果时点击推荐视频单曲";
                }
                reportEventFull(eventId, "", params.get("MediaID"), params.get("MediaAlbumID"));
            } else if (StringUtils.equals(data.getDataCode(), "Media_Album")) {
                eventId = "默认推荐区域-视频内容栏目点击视频专辑";
                if (empty) {
                    eventId = "搜索结果区域-无结果时点击推荐视频专辑";
                }
                reportEventFull(eventId, "", params.get("MediaID"), params.get("MediaAlbumID"));
            } else if (StringUtils.equals(data.getDataCode(), "UrlInfo")) {
                eventId = "默认推荐区域-视频内容栏目点击链接";
                if (empty) {
                    eventId = "搜索结果区域-无结果时点击推荐链接";
                }
                reportEventFull(eventId, "", "", "");
            } else if (StringUtils.equals(data.getDataCode(), "RouteInfo")) {
                eventId = "默认推荐区域-视频内容栏目点击路由";
                if (empty) {
                    eventId = "搜索结果区域-无结果时点击推荐路由";
                }
                reportEventFull(eventId, "", "", "");
            }
        }
    }

    /**
     * 数据统计上报
     *
     * @param eventId eventId
     */
    public static void reportEvent(String eventId) {
        // The system word and both IDs are sent as empty strings.
        EventReporter.reportSearchClick(eventId, "", "", "", sourceTag);
    }

    /**
     * 数据统计上报
     *
     * @param eventId    eventId
     * @param systemWord 系统词
     */
    public static void reportEventWithExtra(String eventId, String systemWord) {
        // Only the system word is filled in; both IDs are sent as empty strings.
        EventReporter.reportSearchClick(eventId, systemWord, "", "", sourceTag);
    }

    /**
     * 数据统计上报
     *
     * @param eventId    eventId
     * @param systemWord 系统词
     * @param mediaId    分集id
     * @param albumId    专辑id
     */
    public static void reportEventFull(String eventId, String systemWord, String mediaId, String albumId) {
        EventReporter.reportSearchClick(eventId, systemWord, mediaId, albumId, sourceTag);
    }
}
