/*
 * Defines a sink that takes a log level and message.
 */
package app.log;

import java.util.logging.Level;

public interface LogWriter {
    void log(Level level, String log);
}
