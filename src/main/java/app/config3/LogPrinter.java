/*
 * Declares logging helpers that take a message or method name with varargs, calls that print and
 * dump an object, and a switch for showing logs.
 */
package app.config3;

public interface LogPrinter {

    void logTrace(String method, Object... args);

    void logObject(Object obj) ;


     void logDebugArgs(String message, Object... args);

    void logErrorArgs(String message, Object... args);

    void printObject(Object object);

    void dumpObject(Object object);

    void logInfoArgs(String message, Object... args);

     void showLog(boolean isShow);
}
