/*
 * Stores user tags as string key-value pairs through SpUtils, accepting only keys from a fixed
 * list of four. addTag wraps one pair in a map and passes it to addTags, which checks each entry
 * on its own and skips unknown keys and empty values. getTagData builds a new UserTagBean from the
 * same key list and returns its JSON data. clearCache clears and drops that bean.
 */
package com.jalnoren.aiolos.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.jalnoren.aiolos.pojo.UserTagBean;
import com.jalnoren.aiolos.util.Logger;
import com.jalnoren.aiolos.util.SpUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：新版用户标签管理类
 */
public class UserTagManager {

    private static final UserTagManager instance = new UserTagManager();
    private UserTagBean tagBean;

    public static UserTagManager getInstance() {
        return instance;
    }


    /**
     * The allowed keys are rebuilt and logged on each call.
     */
    private List<String> getLocalKeyList() {
        List<String> keyList = new ArrayList<>();
        keyList.add("key1");
        keyList.add("key2");
        keyList.add("key3");
        keyList.add("key4");
        Logger.info("【新版用户标签】:本地key列表:" + new Gson().toJson(keyList));
        return keyList;
    }

    //region 对外暴露的api
    public void addTag(String key, String value) {
        // An empty key or value is dropped before it reaches addTags.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (TextUtils.isEmpty(value)) {
            return;
        }
        Map<String, String> pair = new HashMap<>();
        pair.put(key, value);
        addTags(pair);

    }

    public void addTags(Map<String, String> tags) {
        if (tags == null || tags.isEmpty()) {
            return;
        }
        List<String> keyList = getLocalKeyList();
        if (keyList.isEmpty()) {
            Logger.info("【新版用户标签】:没有获取到key列表");
            return;
        }
        Iterator<Map.Entry<String, String>> iterator = tags.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            String key = next.getKey();
            // Unknown keys are logged and skipped, while the other entries in the same map are
            // still stored.
            if (keyList.contains(key)) {
                // 本地key存在了才可以保存到sp
                String value = next.getValue();
                if (!TextUtils.isEmpty(value)) {
                    SpUtils.putString(key, value);
                } else {
                    Logger.info("【新版用户标签】:value为空!!!");
                }
            } else {
                Logger.info("【新版用户标签】:不存在的key:" + key);
            }
        }
    }

    public JSONObject getTagData() {
        List<String> keyList = getLocalKeyList();
        if (keyList.isEmpty()) {
            return null;
        }
        // A new bean is made on each call and kept in the field so clearCache can clear it.
        tagBean = new UserTagBean();
        tagBean.processMapData(keyList);
        return tagBean.getData();
    }
    //endregion

    public void clearCache() {
        if (tagBean != null) {
            tagBean.clearCache();
            this.tagBean = null;
        }
    }

    public void init() {
        reset();
    }

    private void reset() {
    }

    public void attachContext(Context context) {
    }
}
