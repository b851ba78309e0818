/*
 * Static helpers that move a Date by a Calendar field amount and format epoch milliseconds as a
 * yyyy-MM-dd HH:mm:ss string in the default time zone.
 */
package app.devtools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtils {
    public static Date shiftDate(Date refDate, int field,
                                 int amount) {
        Calendar calendar = new GregorianCalendar();
        try {
            calendar.setTime(refDate);
            calendar.add(field, amount);
        } catch (Exception ew) {
            // If setTime or add throws, the calendar keeps its construction time, so the current
            // moment is returned.
            ew.printStackTrace();
        }
        return calendar.getTime();
    }


    public static String formatTime(long time){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(time);
    }
}
