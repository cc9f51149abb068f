/* Stand-in for the Huawei IAP screen request, not the real SDK. */
package com.huawei.hms.iap.entity;

public class StartIapActivityReq {
    public static final int TYPE_SUBSCRIBE_MANAGER_ACTIVITY = 2;
    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
