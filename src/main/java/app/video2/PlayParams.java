/*
 * Reads playback launch parameters from an Intent into fields that the getters then expose. A
 * plain launch fills them from named extras with defaults. A launch carrying a data Uri reads a
 * smaller set from its query parameters and leaves the rest at their prior values. parsed records
 * whether parseIntent last received an intent.
 */
package app.video2;

import android.content.Intent;
import android.net.Uri;

import app.log2.Logger;

public class PlayParams {

    private String page, tag;
    private int topicId;
    private String albumName;

    private int pos, pageCode;
    private String initPlayLang;

    private boolean isPlayLocalVideo = false;
    private boolean canPlayNext;
    private int videoId;
    private String albumRecommendUrl;
    private boolean isEducateSubject = false;
    private Long seekTime;

    /**
     * Stays empty unless a deep link is parsed; there it falls back to "deeplink" when tid parses
     * and the query has no linkSource.
     */
    private String linkSource = "";


    /**
     * False after a null intent and true after any non-null one, even when the Uri query fails to
     * parse.
     */
    private boolean parsed;

    public void parseIntent(Intent intent) {
        if (intent == null) {
            parsed = false;
            return;
        }

        Uri data = intent.getData();
        if (data == null) {
            // Missing page, tag, album name and language extras become ""; the recommend URL alone
            // may stay null.
            page = intent.getStringExtra("page") == null ? "" : intent.getStringExtra("page");
            pageCode = intent.getIntExtra("page_code", 0);
            tag = intent.getStringExtra("tag") == null ? "" : intent.getStringExtra("tag");
            topicId = intent.getIntExtra("topic_id", 0);
            albumName = intent.getStringExtra("album_name") == null ? "" : intent.getStringExtra("album_name");
            pos = intent.getIntExtra("pos", 0);

            canPlayNext = intent.getBooleanExtra("can_play_next", false);
            videoId = intent.getIntExtra("video_id", 0);
            albumRecommendUrl = intent.getStringExtra("album_recommend_url");
            isEducateSubject = intent.getBooleanExtra("isEducateSubject", false);
            isPlayLocalVideo = intent.getBooleanExtra("is_play_local_video", false);
            // Sets a non-null seekTime, 0 when the extra is absent; the deep-link branch never
            // touches it, so there it stays null on a new instance.
            this.seekTime = intent.getLongExtra("seek_time", 0);
            initPlayLang = intent.getStringExtra("init_play_lang") != null ? intent.getStringExtra("init_play_lang") : "";
            Logger.logDebug("test",
                    "initIntentExtra. page: " + page
                            + "_tag: " + tag
                            + "_topicId: " + topicId
                            + "_albumName: " + albumName
                            + "_isCanPlayNext: " + canPlayNext
                            + "_initPlayLang: " + initPlayLang);
        } else {
            Uri videoUri = intent.getData();
            // Integer.parseInt throws on a missing or non-numeric tid, which also skips videoId
            // and linkSource; the catch only prints, so topicId keeps its earlier value, 0 on a
            // new instance.
            try {
                topicId = Integer.parseInt(videoUri.getQueryParameter("tid"));
                if (videoUri.getQueryParameter("videoId") != null) {
                    videoId = Integer.parseInt(videoUri.getQueryParameter("videoId"));
                }
                linkSource = videoUri.getQueryParameter("linkSource") == null ? "deeplink" : videoUri.getQueryParameter("linkSource");
                Logger.logTrace("DeepLinkTag", " DeepLink =  topicId = " + topicId + " videoId = " + videoId + " linkSource = " + linkSource);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Unlike page, tag and name may stay null here, and pos, pageCode and initPlayLang are
            // not set on this path.
            page = videoUri.getQueryParameter("page") != null ? videoUri.getQueryParameter("page") : "";
            tag = videoUri.getQueryParameter("tag");
            albumName = videoUri.getQueryParameter("name");

            isPlayLocalVideo = false;
        }

        parsed = true;
    }

    public String getAlbumName() {
        return albumName;
    }

    public int getPos() {
        return pos;
    }

    public String getInitPlayLang() {
        return initPlayLang;
    }

    public String getPage() {
        return page;
    }

    public int getPageCode() {
        return pageCode;
    }

    /**
     * Returns the boxed value, which is null until parseIntent takes the extras path or
     * setSeekTime is called.
     */
    public Long getSeekTime() {
        return seekTime;
    }

    public String getTag() {
        return tag;
    }

    public int getTopicId() {
        return topicId;
    }

    public int getVideoId() {
        return videoId;
    }

    public boolean canPlayNext() {
        return canPlayNext;
    }

    public boolean isPlayLocalVideo() {
        return isPlayLocalVideo;
    }

    public boolean isParsed() {
        return parsed;
    }

    public void setSeekTime(Long seekTime) {
        this.seekTime = seekTime;
    }
}
