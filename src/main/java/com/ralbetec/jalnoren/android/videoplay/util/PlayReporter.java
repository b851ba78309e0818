/*
 * Each report method starts from a map of the fields fixed at construction plus the current album
 * name, adds its own keys and sends one named event. The request and tracks calls share timing
 * state: reportRequest stamps the time, reportTracksChanged turns it into a load time, and
 * reportPlayStart sends that load time. They must come in that order for the value to mean
 * anything.
 */
package com.ralbetec.jalnoren.android.videoplay.util;

import android.content.Context;
import android.os.SystemClock;

import com.ralbetec.android.analysis.helper.SharjahAssistHelper;
import com.ralbetec.jalnoren.core.service.video.VideoDetailBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The older play screen's analytics: clicks, the address request, the time until the stream is
 * ready, play start, completion and failure, each with the page it came from and the album.
 */
public class PlayReporter {

    private final String sourcePage;
    private final String entryTag;
    private final int topicId;
    /**
     * Mutable, since setAlbumName may change it later; each event reads the value current when its
     * map is built.
     */
    private String albumName;
    /**
     * Monotonic time of the last address request, or 0 when none is pending.
     */
    private long requestTime;
    private long loadTime;

    public PlayReporter(Context context, String sourcePage, String entryTag, int topicId, String albumName) {
        this.sourcePage = sourcePage;
        this.entryTag = entryTag;
        this.topicId = topicId;
        this.albumName = albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void reportClick(String page, String label) {
        Map<String, String> args = args();
        args.put("page", page);
        args.put("label", label);
        send("click", args);
    }

    public void reportAction(String action) {
        Map<String, String> args = args();
        args.put("action", action);
        send("play_action", args);
    }

    public void reportRequest(String page, VideoDetailBean video) {
        // elapsedRealtime is not affected by wall-clock changes, so a clock adjustment cannot skew
        // the measured load time.
        requestTime = SystemClock.elapsedRealtime();
        Map<String, String> args = video(video);
        args.put("page", page);
        send("play_request", args);
    }

    /** The stream's tracks are known: the time since the address request is its load time. */
    public void reportTracksChanged() {
        // With no pending request, the load time is 0. Example: a request at 10000 ms and tracks
        // at 11250 ms give 1250. Clearing requestTime stops a second tracks change from measuring
        // again from the old request.
        loadTime = requestTime > 0 ? SystemClock.elapsedRealtime() - requestTime : 0;
        requestTime = 0;
    }

    public void reportPlayStart(Context context, boolean downloaded, boolean cached, int policyType) {
        Map<String, String> args = args();
        // Downloaded wins over cached, and neither means online.
        args.put("source", downloaded ? "download" : cached ? "cache" : "online");
        args.put("policyType", String.valueOf(policyType));
        // Sent as it stands: 0 after release until tracks are reported, otherwise the last
        // measured value.
        args.put("loadTime", String.valueOf(loadTime));
        send("play_start", args);
    }

    public void reportVideoInfo(VideoDetailBean video) {
        send("play_video", video(video));
    }

    public void reportComplete(VideoDetailBean video) {
        send("play_complete", video(video));
    }

    public void reportFailed(int policyType) {
        Map<String, String> args = args();
        args.put("policyType", String.valueOf(policyType));
        send("play_failed", args);
    }

    /**
     * Clears the timing so the next video starts with no pending request and a zero load time.
     */
    public void release() {
        requestTime = 0;
        loadTime = 0;
    }

    /**
     * Fields go through String.valueOf, so a null name is sent as the text null. The video itself
     * must not be null.
     */
    private Map<String, String> video(VideoDetailBean video) {
        Map<String, String> args = args();
        args.put("videoId", String.valueOf(video.getVideoId()));
        args.put("videoName", String.valueOf(video.getVideoName()));
        args.put("definition", String.valueOf(video.getVideoDefinition()));
        return args;
    }

    /**
     * A fresh map on each call, so one event's keys never carry into another.
     */
    private Map<String, String> args() {
        Map<String, String> args = new HashMap<>();
        args.put("sourcePage", sourcePage);
        args.put("entryTag", entryTag);
        args.put("topicId", String.valueOf(topicId));
        args.put("albumName", albumName);
        return args;
    }

    private void send(String event, Map<String, String> args) {
        SharjahAssistHelper.eventPot(event, args);
    }
}
