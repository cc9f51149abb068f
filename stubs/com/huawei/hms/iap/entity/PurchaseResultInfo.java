/*
 * Stand-in for the Huawei IAP pay screen result, not the real SDK. It reads what the result intent
 * carries; an intent that carries no return code is a cancelled payment.
 */
package com.huawei.hms.iap.entity;

import android.content.Intent;

public class PurchaseResultInfo {
    private final Intent data;

    public PurchaseResultInfo(Intent data) {
        this.data = data;
    }

    public int getReturnCode() {
        return data.getIntExtra("returnCode", OrderStatusCode.ORDER_STATE_CANCEL);
    }

    public String getInAppPurchaseData() {
        return data.getStringExtra("inAppPurchaseData");
    }

    public String getInAppDataSignature() {
        return data.getStringExtra("inAppDataSignature");
    }

    public String getErrMsg() {
        return data.getStringExtra("errMsg");
    }
}
