/*
 * A fixed constant; isEnabled always returns true, and nothing in the class changes it.
 */
package app.immersive;

/**
 * Whether screens hide the system bars (SystemBarUtils.applyImmersive). A TV screen shows
 * content edge to edge, so immersive mode is on.
 */
public class ImmersiveSupport {
    private static final boolean ENABLED = true;

    public static boolean isEnabled() {
        return ENABLED;
    }
}
