package app.util3;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads the server's time strings ("when", "created_at", "liked_at": "yyyy-MM-dd HH:mm:ss" in UTC)
 * into Dates, and writes Dates as the short text the lists show: the time of day for today,
 * otherwise the date.
 */
public final class TimeFormatter {

    private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private TimeFormatter() {
    }

    /**
     * A null or unreadable text gives null.
     */
    public static Date toDate(String text) {
        if (text == null) {
            return null;
        }
        SimpleDateFormat parser = new SimpleDateFormat(SERVER_PATTERN, Locale.US);
        parser.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return parser.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parseDate(String text) {
        return toDate(text);
    }

    /**
     * A null date gives an empty text.
     */
    public static String format(Date date) {
        if (date == null) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        boolean today = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
        DateFormat formatter = today ? DateFormat.getTimeInstance(DateFormat.SHORT)
                : DateFormat.getDateInstance(DateFormat.SHORT);
        return formatter.format(date);
    }
}
