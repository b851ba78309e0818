/*
 * Formats the current system time, using a fourteen-digit year-to-second pattern when no format is
 * given.
 */
package renvivel.com.mgutil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DataUtil {

    public final static SimpleDateFormat DEFAULT_DATE_FORMAT_FOR_REPORT = new SimpleDateFormat("yyyyMMddHHmmss");

    public static String getCurrentTime(SimpleDateFormat format) {
        if (format == null) {
            // Cloned because SimpleDateFormat is not thread-safe, so concurrent calls never share
            // the static instance.
            format = (SimpleDateFormat) DEFAULT_DATE_FORMAT_FOR_REPORT.clone();
        }
        Date date = new Date(System.currentTimeMillis());
        return format.format(date);
    }
}
