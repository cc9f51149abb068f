/*
 * Stand-in for the Huawei HMS ResourceLoaderUtil, not the real SDK: it keeps the SDK's context, in
 * whose preferences the account stand-in keeps the signed-in account.
 */
package com.huawei.hms.utils;

import android.content.Context;

public class ResourceLoaderUtil {
    private static Context context;

    public static void setmContext(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getmContext() {
        return context;
    }
}
