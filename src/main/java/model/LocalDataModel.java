/*
 * Plain data holders: the model points to an Album, a PlayInfo and a TrackInfo, any of which may
 * be null. The nested classes expose their fields through getters, and PlayInfo's position is the
 * only value set here.
 */
package model;

/**
 * Local data carried by a page item: the album it stands for and the play state of its inline
 * player.
 */
public class LocalDataModel {
    private Album album;
    private PlayInfo playInfo;
    private TrackInfo trackInfo;

    public Album getAlbum() {
        return album;
    }

    public PlayInfo getPlayInfo() {
        return playInfo;
    }

    public TrackInfo getTrackInfo() {
        return trackInfo;
    }

    /**
     * Identifies the album by id and source type; both are 0 until filled.
     */
    public static class Album {
        private int id;
        private int sourceType;

        public int getId() {
            return id;
        }

        public int getSourceType() {
            return sourceType;
        }
    }

    public static class PlayInfo {
        private long playPosition;

        /**
         * Takes a boxed Long so a missing position can be passed; null is stored as 0.
         */
        public void setPlayPosition(Long playPosition) {
            this.playPosition = playPosition == null ? 0 : playPosition;
        }
    }

    /**
     * What a click on the item plays: the album (topic), the video to start with and where in it.
     */
    public static class TrackInfo {
        private int topicId;
        private String albumName;
        private String initPlayLang;
        private String albumRecommendUrl;
        private int videoId;
        private long seekTime;

        public int getTopicId() {
            return topicId;
        }

        public String getAlbumName() {
            return albumName;
        }

        public String getInitPlayLang() {
            return initPlayLang;
        }

        public String getAlbumRecommendUrl() {
            return albumRecommendUrl;
        }

        public int getVideoId() {
            return videoId;
        }

        public long getSeekTime() {
            return seekTime;
        }
    }
}
