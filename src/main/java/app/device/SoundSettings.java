/*
 * Persists the music-playing flag under the key musicIsPlay in the soundEffect named cache.
 */
package app.device;

import app.log2.PersistCache;

public class SoundSettings {
    public static void setMusicPlay(boolean musicPlay) {
        PersistCache.getNamed("soundEffect").putBoolean("musicIsPlay", musicPlay);
    }
}
