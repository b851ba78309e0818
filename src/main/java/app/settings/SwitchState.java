/*
 * Holds a single boolean enabled flag with a setter.
 */
package app.settings;

public class SwitchState
{
    private boolean enabled;
    
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
}
