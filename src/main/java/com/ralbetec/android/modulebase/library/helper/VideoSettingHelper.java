/*
 * Reads the first version's settings back from the "setting" store as one JSON string.
 */
package com.ralbetec.android.modulebase.library.helper;

import com.ralbetec.android.modulebase.library.bean.VideoSettingBean;
import com.ralbetec.android.util.GsonUtils;

import app.log2.PersistCache;

/**
 * The settings object of the first version of the app, kept as JSON under "videoSettingBean" in the "setting" store.
 */
public class VideoSettingHelper {

    static final String KEY = "videoSettingBean";

    /** The old settings, or null when there are none (or they can't be read). */
    public static VideoSettingBean getVideoSettingBean() {
        String json = PersistCache.getNamed("setting").getString(KEY, null);
        // A missing entry and an empty string are treated alike: both mean there are no old
        // settings.
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GsonUtils.fromJson(json, VideoSettingBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
