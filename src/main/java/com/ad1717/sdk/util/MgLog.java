/*
 * Writes debug-level messages to logcat under one fixed tag.
 */
package com.ad1717.sdk.util;

import android.util.Log;

/**
 * SDK 调试日志
 */
public class MgLog {
    private static final String TAG = "ad1717";

    public static void msg(String msg) {
        Log.d(TAG, msg);
    }
}
