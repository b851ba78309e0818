/*
 * Gives the HLS cache root as a sub-folder of the app's cache directory.
 */
package common;

import android.content.Context;

import java.io.File;

/**
 * Folders of the HLS play cache.
 */
public class CacheDirs {

    /**
     * The root the HLS cache keeps its playlists and segments under (app cache, "hls_cache").
     */
    public static File getCacheDir(Context context) {
        // Only builds the path; the folder is not created here.
        return new File(context.getCacheDir(), "hls_cache");
    }
}
