/*
 * Builds a small string map for each event and posts it through SharjahAssistHelper.eventPot under
 * a fixed event name.
 */
package com.ralbetec.jalnoren.android.videoplay.analytics;

import android.content.Context;

import com.ralbetec.android.analysis.helper.SharjahAssistHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics of the album download list: the page a click was on, and the download asked for.
 */
public class VideoPlayAnalytics {

    public VideoPlayAnalytics(Context context) {
    }

    /**
     * Posts a "click" event with page and label as its two arguments; HashMap accepts null values,
     * so nulls are put in as given.
     */
    public void recordPage(String page, String label) {
        Map<String, String> args = new HashMap<>();
        args.put("page", page);
        args.put("label", label);
        SharjahAssistHelper.eventPot("click", args);
    }

    /**
     * Posts a "download" event that carries the label only.
     */
    public void recordDownload(String label) {
        Map<String, String> args = new HashMap<>();
        args.put("label", label);
        SharjahAssistHelper.eventPot("download", args);
    }
}
