/*
 * Reads the current display's pixel size from the context's resources. It converts dp to px by
 * delegating to DensityUtil, so both round the same way.
 */
package com.ad1717.sdk.util;

import android.content.Context;

public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(Context context, int dp) {
        return DensityUtil.dip2px(context, dp);
    }
}
