package model;

/**
 * Local data carried by a page item: the album it stands for and the play state of its inline
 * player.
 */
public class LocalDataModel {
    private Album album;
    private PlayInfo playInfo;

    public Album getAlbum() {
        return album;
    }

    public PlayInfo getPlayInfo() {
        return playInfo;
    }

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

        public void setPlayPosition(Long playPosition) {
            this.playPosition = playPosition == null ? 0 : playPosition;
        }
    }
}
