package com.ad1717.sdk.util;

import java.text.SimpleDateFormat;

/**
 * 描述：时间.
 */
public class TimeUtil {
    public static String formatTime(long timestmap) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sf.format(timestmap * 1000L);
        return date;
    }

}
