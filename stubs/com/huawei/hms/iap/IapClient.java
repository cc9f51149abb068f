/*
 * Stand-in for the Huawei in-app purchase store, not the real SDK. It answers from a small product
 * catalogue and answers unpaid: no purchase is owned, and the pay screen's intent carries no result,
 * so handed back it parses as ORDER_STATE_CANCEL.
 */
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.entity.StartIapActivityReq;
import com.huawei.hms.iap.entity.StartIapActivityResult;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IapClient {
    public interface PriceType {
        int IN_APP_CONSUMABLE = 0;
        int IN_APP_NONCONSUMABLE = 1;
        int IN_APP_SUBSCRIPTION = 2;
    }

    public static final String ACTION_PAY = "com.huawei.hms.iap.PAY";
    public static final String ACTION_SUBSCRIBE_MANAGER = "com.huawei.hms.iap.SUBSCRIBE_MANAGER";
    private static final List<ProductInfo> CATALOGUE = Arrays.asList(
            new ProductInfo("coins_60", "60 coins", PriceType.IN_APP_CONSUMABLE, 6000000L),
            new ProductInfo("coins_300", "300 coins", PriceType.IN_APP_CONSUMABLE, 30000000L),
            new ProductInfo("vip_month", "Monthly VIP", PriceType.IN_APP_SUBSCRIPTION, 30000000L));

    public Task<IsEnvReadyResult> isEnvReady() {
        return Task.forResult(new IsEnvReadyResult());
    }

    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        List<ProductInfo> found = new ArrayList<>();
        for (ProductInfo product : CATALOGUE) {
            if (product.getPriceType() == req.getPriceType() && req.getProductIds().contains(product.getProductId())) {
                found.add(product);
            }
        }
        return Task.forResult(new ProductInfoResult(found));
    }

    /**
     * Always an empty list in this stub, whereas the real client returns the signed-in user's
     * owned purchases.
     */
    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        return Task.forResult(new OwnedPurchasesResult());
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        for (ProductInfo product : CATALOGUE) {
            if (product.getProductId().equals(req.getProductId()) && product.getPriceType() == req.getPriceType()) {
                Intent payScreen = new Intent(ACTION_PAY).putExtra("productId", req.getProductId())
                        .putExtra("priceType", req.getPriceType()).putExtra("developerPayload", req.getDeveloperPayload());
                return Task.forResult(new PurchaseIntentResult(new Status(OrderStatusCode.ORDER_STATE_SUCCESS, "", payScreen)));
            }
        }
        return Task.forException(new IapApiException(new Status(OrderStatusCode.ORDER_STATE_PARAM_ERROR,
                "unknown product " + req.getProductId() + " of price type " + req.getPriceType(), null)));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(data);
    }

    /**
     * The request's type is ignored here and the subscription manager intent is always returned,
     * unlike the real client, which opens the screen the type names.
     */
    public Task<StartIapActivityResult> startIapActivity(StartIapActivityReq req) {
        return Task.forResult(new StartIapActivityResult(new Intent(ACTION_SUBSCRIBE_MANAGER)));
    }
}
