/* Stand-in for the Huawei IAP owned-purchases query, not the real SDK: the unpaid store owns none of any type. */
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    public void setPriceType(int priceType) {
    }
}
