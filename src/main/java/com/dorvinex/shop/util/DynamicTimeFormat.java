/*
 * Formats a date by how far it lies from the current time: under one minute, under an hour in
 * minutes, then today, yesterday, an earlier day of the same year, or a full date for another
 * year. The chosen text is placed into the constructor's pattern.
 */
package com.dorvinex.shop.util;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A refresh header's time format that says how long ago the time was ("刚刚", "5分钟前", "今天 12:30",
 * "昨天 12:30", "3月1日 12:30", older years in full) and puts it into a pattern such as "更新于 %s".
 */
public class DynamicTimeFormat extends DateFormat {
    private final String pattern;

    public DynamicTimeFormat(String pattern) {
        this.pattern = pattern;
        // DateFormat's inherited calendar and numberFormat fields start as null, so they are set
        // here for any inherited method that uses them.
        calendar = Calendar.getInstance();
        numberFormat = NumberFormat.getInstance();
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition fieldPosition) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        long minutes = (now.getTimeInMillis() - then.getTimeInMillis()) / 60000;
        String text;
        // A future date gives negative minutes and skips both minute branches. Within the same
        // year it then gets a negative day difference and takes the month-and-day form.
        if (minutes >= 0 && minutes < 1) {
            text = "刚刚";
        } else if (minutes >= 0 && minutes < 60) {
            text = minutes + "分钟前";
        } else if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            text = fmt("yyyy-MM-dd HH:mm", date);
        } else {
            // Minutes are checked first, so 23:50 yesterday seen at 00:10 reads "20分钟前". Dec 31
            // seen on Jan 1 has different years and gets the full date.
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            text = days == 0 ? fmt("今天 HH:mm", date)
                    : days == 1 ? fmt("昨天 HH:mm", date)
                    : fmt("M月d日 HH:mm", date);
        }
        return toAppendTo.append(String.format(pattern, text));
    }

    @Override
    public Date parse(String source, ParsePosition pos) {
        // Parses only the full "yyyy-MM-dd HH:mm" form. The relative texts produced above cannot
        // be parsed back.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(source, pos);
    }

    private static String fmt(String format, Date date) {
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }
}
