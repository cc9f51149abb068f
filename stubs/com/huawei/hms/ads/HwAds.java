/* Stand-in for the Huawei HMS Ads entry, not the real SDK: there is nothing to set up. */
package com.huawei.hms.ads;

import android.content.Context;

public class HwAds {
    public static void init(Context context) {
    }
}
