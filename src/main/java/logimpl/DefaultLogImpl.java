/*
 * Every printing method checks the volatile show flag first, so showLog called from any thread
 * switches output at once. Only logErrorArgs also writes its text to the error file, whatever show
 * says. Messages pass through format, which chooses between plain joining and String.format.
 */
package logimpl;

import android.util.Log;

import com.google.gson.Gson;
import com.ralbetec.android.base.ModuleManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Prints to logcat under the tag "BBLog" while showing is on (from init's debug switch, or showLog); errors are
 * also appended, shown or not, to error.log in the log folder under the app's files dir.
 */
public class DefaultLogImpl implements LogImpl {

    private static final String TAG = "BBLog";
    private volatile boolean show;
    /**
     * Null when init found no app context; errors then reach only logcat.
     */
    private File errorFile;

    @Override
    public void init(int logType, boolean debug, String sonDir) {
        show = debug;
        if (ModuleManager.getAppContext() != null) {
            // sonDir names a folder under the files dir; it is created on the first error, not
            // here.
            errorFile = new File(new File(ModuleManager.getAppContext().getFilesDir(), sonDir), "error.log");
        }
    }

    private static String format(String message, Object... args) {
        if (args == null || args.length == 0) {
            return String.valueOf(message);
        }
        // Without a % the arguments are appended with spaces: format("Net", "timeout", 3) gives
        // "Net timeout 3".
        if (message == null || !message.contains("%")) {
            // a tag followed by the text: "tag text"
            StringBuilder sb = new StringBuilder(String.valueOf(message));
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
            return sb.toString();
        }
        try {
            // A pattern whose arguments do not fit, such as "%d" with a String, throws and falls
            // back to the message plus the arguments as a bracketed list.
            return String.format(Locale.US, message, args);
        } catch (RuntimeException e) {
            return message + " " + Arrays.toString(args);
        }
    }

    @Override
    public void logTrace(String method, Object... args) {
        if (show) {
            // The method name alone, or followed by its arguments in brackets.
            Log.v(TAG, args == null || args.length == 0 ? method : method + " " + Arrays.toString(args));
        }
    }

    @Override
    public void logObject(Object obj) {
        if (show) {
            Log.d(TAG, String.valueOf(obj));
        }
    }

    @Override
    public void logDebugArgs(String message, Object... args) {
        if (show) {
            Log.d(TAG, format(message, args));
        }
    }

    @Override
    public void logErrorArgs(String message, Object... args) {
        String text = format(message, args);
        if (show) {
            Log.e(TAG, text);
        }
        appendError(text);
    }

    @Override
    public void printObject(Object object) {
        if (show) {
            Log.i(TAG, String.valueOf(object));
        }
    }

    /** The object as JSON. */
    @Override
    public void dumpObject(Object object) {
        if (show) {
            String json;
            try {
                // Objects Gson cannot serialize fall back to toString.
                json = new Gson().toJson(object);
            } catch (RuntimeException e) {
                json = String.valueOf(object);
            }
            Log.d(TAG, json);
        }
    }

    @Override
    public void logInfoArgs(String message, Object... args) {
        if (show) {
            Log.i(TAG, format(message, args));
        }
    }

    @Override
    public void showLog(boolean isShow) {
        show = isShow;
    }

    /**
     * Synchronized so lines from concurrent errors are written whole and one after another; a
     * missing folder is created first, and if that fails the error is dropped.
     */
    private synchronized void appendError(String text) {
        if (errorFile == null) {
            return;
        }
        File dir = errorFile.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return;
        }
        // Append mode keeps earlier errors; each line starts with a local timestamp.
        try (FileWriter writer = new FileWriter(errorFile, true)) {
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + text + "\n");
        } catch (IOException ignored) {
            // the log is best kept, not required
        }
    }
}
