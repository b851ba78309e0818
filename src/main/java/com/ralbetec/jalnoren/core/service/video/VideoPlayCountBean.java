/*
 * Holds one video play-count record, filled all at once by its constructor. There are no setters
 * or getters here, so within this class the values never change after construction.
 */
package com.ralbetec.jalnoren.core.service.video;

/**
 * One play of a video for the play-count report: album and video, the kind of report, seconds
 * watched, the play session, definition and policy, the cached video played (0 when none), the
 * thirds of the video reached (the video id, else 0), where the play came from and the video type.
 */
public class VideoPlayCountBean {

    private int topicId;
    private int videoId;
    private int type;
    private int playTime;
    private String playSessionId;
    private String videoDefinition;
    private String policyId;
    private int cacheVideoId;
    private int oneOfThreeId;
    private int twoOfThreeId;
    private int playSource;
    private int videoType;

    /**
     * Twelve positional arguments. The three Strings and nine ints are easy to swap, so pass them
     * in field order: album, video, type, time, session, definition, policy, cache id, one third,
     * two thirds, source, video type.
     */
    public VideoPlayCountBean(int topicId, int videoId, int type, int playTime, String playSessionId,
                              String videoDefinition, String policyId, int cacheVideoId, int oneOfThreeId,
                              int twoOfThreeId, int playSource, int videoType) {
        this.topicId = topicId;
        this.videoId = videoId;
        this.type = type;
        this.playTime = playTime;
        this.playSessionId = playSessionId;
        this.videoDefinition = videoDefinition;
        this.policyId = policyId;
        this.cacheVideoId = cacheVideoId;
        this.oneOfThreeId = oneOfThreeId;
        this.twoOfThreeId = twoOfThreeId;
        this.playSource = playSource;
        this.videoType = videoType;
    }
}
