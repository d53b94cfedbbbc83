/*
 * Formats a timestamp given in seconds, scaling it to milliseconds, in the default time zone.
 */
package com.ad1717.sdk.util;

import java.text.SimpleDateFormat;

/**
 * 描述：时间.
 */
public class TimeUtil {
    public static String formatTime(long timestamp) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sf.format(timestamp * 1000L);
    }

}
