/*
 * Resolves resource ids by type and name at run time, looking in the given context's package.
 */
package com.ad1717.sdk.util;

import android.content.Context;

/**
 * 按名字取资源 id, 找不到时为 0
 */
public class MResource {

    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
