/*
 * Adds a setup call to LogPrinter's printing methods; DefaultLogImpl implements it.
 */
package logimpl;

import app.config3.LogPrinter;

/**
 * The printer behind the log module (BBLogger): set up with the log type, debug switch and log folder name.
 */
public interface LogImpl extends LogPrinter {

    void init(int logType, boolean debug, String sonDir);
}
