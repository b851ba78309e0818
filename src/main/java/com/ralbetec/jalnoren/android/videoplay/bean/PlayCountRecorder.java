/*
 * Static-only: turns a play-count bean into a field map and posts it as one "video_play_count"
 * analytics event.
 */
package com.ralbetec.jalnoren.android.videoplay.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.analysis.helper.SharjahAssistHelper;
import com.ralbetec.jalnoren.core.service.video.VideoPlayCountBean;

import java.util.Map;

/**
 * Sends one play count of the older play screen (video, seconds watched, source, policy, thirds
 * reached) to analytics with all its fields.
 */
public final class PlayCountRecorder {

    private static final Gson GSON = new Gson();

    private PlayCountRecorder() {
    }

    public static void save(VideoPlayCountBean bean) {
        // Round-trips the bean through Gson JSON into a map, so each serialized field becomes an
        // event argument. Gson reads numbers back as Double, so 30 seconds arrives as 30.0, and
        // null fields are left out.
        Map<String, Object> fields = GSON.fromJson(GSON.toJson(bean), new TypeToken<Map<String, Object>>() {
        }.getType());
        SharjahAssistHelper.eventPot("video_play_count", fields);
    }
}
