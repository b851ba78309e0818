/*
 * Holds tag flags for one video: the ids of the video and its topic, plus hot, new and recommended
 * booleans. Each is exposed through a plain getter and setter with no checks. It extends DBSupport
 * and adds no behaviour beyond these fields.
 */
package com.ralbetec.jalnoren.base.torlevia.utils.viewtag;

import com.ralbetec.android.db.crud.DBSupport;

public class VideoTagBean extends DBSupport {
    /**
     * Both ids start at 0 and every flag at false until a setter runs.
     */
    private int videoId; //视频ID
    private int topicId; //专辑ID
    private boolean videoFlagHot; //热门标识
    private boolean videoFlagNew; //最新标识
    private boolean videoFlagRecommend; //推荐标识

    public int getTopicId() {
        return topicId;
    }

    public int getVideoId() {
        return videoId;
    }

    public boolean isVideoFlagHot() {
        return videoFlagHot;
    }

    public boolean isVideoFlagNew() {
        return videoFlagNew;
    }

    public boolean isVideoFlagRecommend() {
        return videoFlagRecommend;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setVideoFlagHot(boolean videoFlagHot) {
        this.videoFlagHot = videoFlagHot;
    }

    public void setVideoFlagNew(boolean videoFlagNew) {
        this.videoFlagNew = videoFlagNew;
    }

    public void setVideoFlagRecommend(boolean videoFlagRecommend) {
        this.videoFlagRecommend = videoFlagRecommend;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }
}
