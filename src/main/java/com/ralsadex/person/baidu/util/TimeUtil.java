package com.ralsadex.person.baidu.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time text. Full times are "yyyy-MM-dd HH:mm:ss", days are "yyyy-MM-dd".
 */
public class TimeUtil {

    private static final String FULL = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY = "yyyy-MM-dd";

    /**
     * Server time text to epoch ms. Accepts "-" or "/" in the date, a "T" before the time, a
     * trailing "Z", and a missing seconds part. Returns 0 for text it cannot read.
     */
    public long convertTimeToLong(String time) {
        if (time == null) {
            return 0;
        }
        String trimmed = time.trim();
        TimeZone zone = trimmed.endsWith("Z") ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault();
        String text = trimmed.replace('/', '-').replace('T', ' ').replace("Z", "");
        try {
            SimpleDateFormat format = new SimpleDateFormat(FULL, Locale.US);
            format.setTimeZone(zone);
            return format.parse(text).getTime();
        } catch (ParseException e) {
            try {
                SimpleDateFormat shortFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                shortFormat.setTimeZone(zone);
                return shortFormat.parse(text).getTime();
            } catch (ParseException e2) {
                return 0;
            }
        }
    }

    /**
     * Now as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getStringToday1() {
        return getStringFromLong(System.currentTimeMillis());
    }

    public static String getStringFromLong(long ms) {
        return new SimpleDateFormat(FULL, Locale.US).format(new Date(ms));
    }

    /**
     * Inverse of getStringFromLong; 0 for text it cannot read.
     */
    public static long getLongFromString1(String time) {
        if (time == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat(FULL, Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getStringDateShort() {
        return new SimpleDateFormat(DAY, Locale.US).format(new Date());
    }

    /**
     * True when day a ("yyyy-MM-dd") is strictly later than day b; false if either cannot be read.
     */
    public static boolean compareTheSize(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(DAY, Locale.US);
        try {
            return format.parse(a).after(format.parse(b));
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * The month i months before the current one, as "yyyyMM".
     */
    public static String getTheFirstDayOfTheMonth(int i) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -i);
        return new SimpleDateFormat("yyyyMM", Locale.US).format(calendar.getTime());
    }

    /**
     * A "yyyy-MM-dd" day as a medium date of the user's locale; the text itself if unreadable.
     */
    public static String getShowTimeInPlayback(String day) {
        try {
            Date date = new SimpleDateFormat(DAY, Locale.US).parse(day);
            return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
        } catch (Exception e) {
            return day;
        }
    }

    /**
     * A locate time as "yyyy-MM-dd HH:mm:ss"; "" for null, the text itself if unreadable.
     */
    public static String getShowTime(String locateTime) {
        if (locateTime == null) {
            return "";
        }
        long ms = new TimeUtil().convertTimeToLong(locateTime);
        return ms == 0 ? locateTime : getStringFromLong(ms);
    }

    /**
     * True when now lies in [begin, end); a window whose end is earlier than its begin crosses
     * midnight, e.g. 22:00-8:00.
     */
    public static boolean isCurrentInTimeScope(int beginHour, int beginMin, int endHour, int endMin) {
        Calendar now = Calendar.getInstance();
        int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int begin = beginHour * 60 + beginMin;
        int end = endHour * 60 + endMin;
        if (begin <= end) {
            return current >= begin && current < end;
        }
        return current >= begin || current < end;
    }
}
