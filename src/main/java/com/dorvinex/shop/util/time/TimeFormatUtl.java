package com.dorvinex.shop.util.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatUtl {
    /** A server time in Unix seconds, e.g. "1700000000", as "yyyy-MM-dd HH:mm:ss". */
    public static String getFormatedDateTime(String seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(Long.parseLong(seconds) * 1000L));
    }
}
