/* Stand-in for the Huawei IAP product, not the real SDK: one entry of the store stand-in's catalogue. */
package com.huawei.hms.iap.entity;

import java.util.Locale;

public class ProductInfo {
    private final String productId;
    private final String productName;
    private final int priceType;
    private final long microsPrice;

    public ProductInfo(String productId, String productName, int priceType, long microsPrice) {
        this.productId = productId;
        this.productName = productName;
        this.priceType = priceType;
        this.microsPrice = microsPrice;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getPriceType() {
        return priceType;
    }

    public String getPrice() {
        return String.format(Locale.US, "¥%.2f", microsPrice / 1e6);
    }

    /**
     * Fixed to CNY in this stub; the real product reports the currency the store prices it in.
     */
    public String getCurrency() {
        return "CNY";
    }

    public long getMicrosPrice() {
        return microsPrice;
    }
}
