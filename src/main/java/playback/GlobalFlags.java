/*
 * Holds four process-wide debug, test, playing and loading switches as public static booleans.
 * Each stays false until its setter or a direct field write changes it.
 */
package playback;

public class GlobalFlags {
    public static boolean debugEnabled;
    public static boolean testEnabled;
    public static boolean playing;
    public static boolean loading;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void setTestEnabled(boolean enabled) {
        testEnabled = enabled;
    }

    public static void setPlaying(boolean isPlaying) {
        playing = isPlaying;
    }

    public static void setLoading(boolean isLoading) {
        loading = isLoading;
    }
}
