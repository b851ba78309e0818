package playback;

/**
 * The fields are public and can be written directly, bypassing the setters.
 */
public class GlobalFlags {
    public static boolean debugEnabled;
    public static boolean testEnabled;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void setTestEnabled(boolean enabled) {
        testEnabled = enabled;
    }
}
