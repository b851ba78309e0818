/*
 * Forwards log calls to a wrapped writer only while enabled is set.
 */
package app.log;

import java.util.logging.Level;

public class SwitchableLogWriter implements LogWriter {

    /**
     * Private and assigned only here, so every call is forwarded.
     */
    private boolean enabled = true;
    private LogWriter delegate;

    public SwitchableLogWriter(LogWriter delegate) {
        this.delegate = delegate;
    }

    @Override
    public void log(Level level, String log) {
        if (enabled) delegate.log(level, log);
    }
}
