/*
 * Most methods just rename a PlayReporter call. The three policy events instead go through a
 * private send that builds a small map: one key plus the policy name and type set earlier, without
 * the page and album fields the parent adds.
 */
package com.ralbetec.jalnoren.android.videoplay.util;

import android.content.Context;

import com.ralbetec.android.analysis.helper.SharjahAssistHelper;
import com.ralbetec.jalnoren.core.service.video.VideoDetailBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The older OTT play screen's analytics: the older play screen's reporter under the names that
 * screen calls, with the play policy it uses and the time played.
 */
public class PlayTracker extends PlayReporter {

    private String policyName = "";
    /**
     * -1 until setPolicyType is called, so events sent before that carry policyType -1.
     */
    private int policyType = -1;

    public PlayTracker(Context context, String sourcePage, String entryTag, int topicId, String albumName) {
        super(context, sourcePage, entryTag, topicId, albumName);
    }

    public void trackClick(String page, String label) {
        reportClick(page, label);
    }

    public void trackAction(String action) {
        reportAction(action);
    }

    public void onTracksReady() {
        reportTracksChanged();
    }

    /**
     * play_start carries the type passed here; the field set by setPolicyType is not used for it.
     */
    public void onPlayStart(Context context, boolean downloaded, boolean cached, int policyType) {
        reportPlayStart(context, downloaded, cached, policyType);
    }

    public void onVideoStart(VideoDetailBean video) {
        reportVideoInfo(video);
    }

    public void onVideoCompleted(VideoDetailBean video) {
        reportComplete(video);
    }

    public void onAddressFailed(int policyType) {
        reportFailed(policyType);
    }

    public void setPolicyName(String policyName) {
        this.policyName = policyName;
    }

    public void setPolicyType(int policyType) {
        this.policyType = policyType;
    }

    /**
     * Sent with the stored policy name and type, which may still be the empty name and -1.
     */
    public void onPolicyFailed(String policyId) {
        send("play_policy_failed", "policyId", policyId);
    }

    public void onSdkPrepared() {
        send("play_sdk_prepared", "policyType", String.valueOf(policyType));
    }

    public void reportPlayDuration(long seconds) {
        send("play_duration", "seconds", String.valueOf(seconds));
    }

    /**
     * This private three-string overload is separate from PlayReporter's send, so these events
     * omit sourcePage, entryTag, topicId and albumName.
     */
    private void send(String event, String key, String value) {
        Map<String, String> args = new HashMap<>();
        args.put(key, value);
        args.put("policyName", policyName);
        args.put("policyType", String.valueOf(policyType));
        SharjahAssistHelper.eventPot(event, args);
    }
}
