/*
 * Read-only enabled flag, which starts as false.
 */
package app.util;

public class SwitchState {
    private boolean enabled;

    public boolean isEnabled() { return enabled; }
}
