/*
 * Process-wide holder of one debug flag.
 */
package debug;

/**
 * Whether the ad MagicImageView runs in debug mode; MagicImageView.Config.setup sets it.
 */
public final class DebugConfig {

    public static final DebugConfig INSTANCE = new DebugConfig();

    /**
     * volatile makes a value written by one thread visible to readers on other threads.
     */
    private volatile boolean debuggable;

    private DebugConfig() {
    }

    public void setDebuggable(boolean debuggable) {
        this.debuggable = debuggable;
    }
}
