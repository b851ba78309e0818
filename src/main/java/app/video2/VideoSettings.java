/*
 * Lazily creates one VideoSettings with double-checked locking; the constructor binds the static
 * store to the "setting" PersistCache, and setShowInVideo writes the flag under "show_in_video".
 */
package app.video2;

import app.log2.PersistCache;

public class VideoSettings {
    private static final String KEY_SETTING_VIDEO_SHOW = "show_in_video";
    private static VideoSettings instance;

    /**
     * Static yet assigned in the constructor, so it is null until getInstance first runs.
     */
    private static PersistCache settingStore;

    private VideoSettings() {
        settingStore = PersistCache.getNamed("setting");
    }

    public static VideoSettings getInstance() {
        if (instance == null) {
            synchronized (VideoSettings.class) {
                if (instance == null) {
                    instance = new VideoSettings();
                }
            }
        }
        return instance;

    }


    public void setShowInVideo(boolean show) {
        settingStore.putBoolean(KEY_SETTING_VIDEO_SHOW, show);
    }

}
