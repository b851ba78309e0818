/*
 * Static logging facade that forwards each call to the LogPrinter returned by
 * CoreModules.getLogModule(), which is looked up again on every call. When no printer is
 * registered, every method does nothing, so messages logged before the module is installed are
 * dropped and setLogEnabled has no effect. The facade names do not match the printer methods they
 * call: logInfo goes to logTrace, while logTrace goes to logInfoArgs. Check this mapping before
 * changing a call site.
 */
package app.log2;

import com.ralbetec.android.base.CoreModules;

import app.config3.LogPrinter;

/**
 * 日志打印等管理工具
 */
public class Logger {
    public static void logVerbose(Object obj) {
        LogPrinter printer = CoreModules.getLogModule();
        if (printer != null) {
            printer.dumpObject(obj);
        }
    }

    public static void logInfo(String msg, Object... args) {
        LogPrinter printer = CoreModules.getLogModule();
        if (printer != null) {
            printer.logTrace(msg, args);
        }
    }

    /**
     * logWarning and logError take any object and pass it to the printer with no format arguments.
     */
    public static void logWarning(Object msg) {
        LogPrinter printer = CoreModules.getLogModule();
        if (printer != null) {
            printer.printObject(msg);
        }
    }

    public static void logDebug(String msg, Object... args) {
        LogPrinter printer = CoreModules.getLogModule();
        if (printer != null) {
            printer.logDebugArgs(msg, args);
        }
    }

    public static void logError(Object msg) {
        LogPrinter printer = CoreModules.getLogModule();
        if (printer != null) {
            printer.logObject(msg);
        }
    }

    /**
     * @param msg  格式文字内容
     * @param args 内容参数
     */
    public static void logTrace(String msg, Object... args) {
        LogPrinter printer = CoreModules.getLogModule();
        if (printer != null) {
            printer.logInfoArgs(msg, args);
        }
    }

    /**
     * 开关log
     *
     * @param isVisible 是否显示log
     */
    public static void setLogEnabled(boolean isVisible) {
        LogPrinter printer = CoreModules.getLogModule();
        if (printer != null) {
            printer.showLog(isVisible);
        }
    }

    public static void logFormattedError(String msg, Object... args) {
        LogPrinter printer = CoreModules.getLogModule();
        if (printer != null) {
            printer.logErrorArgs(msg, args);
        }
    }
}
