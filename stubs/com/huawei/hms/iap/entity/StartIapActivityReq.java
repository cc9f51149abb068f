/* Stand-in for the Huawei IAP screen request, not the real SDK: the stand-in has only the subscription screen. */
package com.huawei.hms.iap.entity;

public class StartIapActivityReq {
    public static final int TYPE_SUBSCRIBE_MANAGER_ACTIVITY = 2;

    public void setType(int type) {
    }
}
