/*
 * Wraps Huawei in-app purchases for the JavaScript layer, reporting every outcome through
 * MainActivity.callJs. initPay first reports owned but unconsumed consumables, then fetches
 * product details for the given IDs as consumables and as subscriptions, caching them in
 * productMap and posting each list to NativeCordovaUtils.setHWProducts. pay reads that cache to
 * choose the price type and opens the payment screen with request code 6666; the host activity
 * must forward the result to onActivityResult, which reports success, cancel or failure to
 * NativeCordovaUtils.hwPayRet. All IAP calls are asynchronous tasks, so their callbacks arrive
 * later and in no order this code fixes.
 */
package com.briratix;

import android.content.Intent;
import android.content.IntentSender;
import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.InAppPurchaseData;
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
import com.talderia.huawei.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuaWeiPay {
    private MainActivity activity;
    public static final String TAG = "HuaWeiPay";
    private IapClient iapClient;
    /**
     * Holds the latest consumable product list; each consumable query replaces it wholesale.
     */
    private List<ProductInfo> consumableProducts = new ArrayList<>();
    /**
     * Maps product ID to details for both consumables and subscriptions; pay reads it, and a later
     * result for the same ID overwrites the earlier entry.
     */
    private HashMap<String, ProductInfo> productMap = new HashMap<String, ProductInfo>();

    private String productId;
    private String userID;

    public HuaWeiPay(MainActivity ctx) {
        activity = ctx;
        iapClient = Iap.getIapClient(ctx);
    }

    /**
     * One JSON object per product, named after its getters; org.json cannot serialize ProductInfo
     * itself and would give null for each.
     */
    private static JSONArray toJson(List<ProductInfo> list) {
        JSONArray products = new JSONArray();
        for (ProductInfo info : list) {
            try {
                products.put(new JSONObject().put("productId", info.getProductId())
                        .put("productName", info.getProductName()).put("price", info.getPrice())
                        .put("priceType", info.getPriceType()).put("currency", info.getCurrency())
                        .put("microsPrice", info.getMicrosPrice()));
            } catch (JSONException e) {
            }
        }
        return products;
    }

    /**
     * Checks whether the IAP environment is usable; only a not-signed-in failure that carries a
     * resolution leads to the sign-in flow, and every other outcome does nothing.
     */
    private void queryIsReady() {
        Task<IsEnvReadyResult> task = iapClient.isEnvReady();
        task.addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult isEnvReadyResult) {
                //获取到IsEnvReadyResult对象，表示接口调用成功
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    if (status.getStatusCode() == OrderStatusCode.ORDER_HWID_NOT_LOGIN) {
                        if (status.hasResolution()) {
                            try {
                                // 7777：登录请求码
                                status.startResolutionForResult(activity, 7777);
                            } catch (IntentSender.SendIntentException exp) {
                            }
                        }
                    } else {
                        //其他错误
                    }
                }
            }
        });
    }

    /**
     * Only request code 6666, the one pay uses to open the payment page, is handled; a null Intent
     * or any other code returns without reporting anything.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        switch (requestCode) {
            // 6666：支付请求码
            case 6666: {
                {

                    PurchaseResultInfo result = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data);
                    // Return codes other than the four handled below fall through with no message
                    // to JavaScript.
                    switch(result.getReturnCode()) {
                        case OrderStatusCode.ORDER_STATE_CANCEL: {
                            // 用户取消支付流程
                            sendMsgToJs("", "", "", "");
                            break;
                        }

                        // Success forwards the purchase data and its signature so JavaScript can
                        // deliver the item.
                        case OrderStatusCode.ORDER_STATE_SUCCESS: {
                            //支付成功请发货
                            sendMsgToJs(result.getInAppPurchaseData(), result.getInAppDataSignature(), "", "");

                            break;
                        }
                        case OrderStatusCode.ORDER_STATE_FAILED:
                        //OrderStatusCode.ORDER_PRODUCT_OWNED表示该商品为已购买状态
                        case OrderStatusCode.ORDER_PRODUCT_OWNED: {
                            // A failed order and an already-owned product both report only the
                            // error message.
                            sendMsgToJs("", "", result.getErrMsg(), "");
                            break;
                        }
                    }

                    break;
                }
            }
        }
    }

    /**
     * Reads the product IDs from arr, then starts queryPurchases and two detail queries with the
     * same IDs, one per price type, each posting its own setHWProducts message; a JSONException
     * while reading arr silently skips the product queries.
     */
    public void initPay(JSONArray arr) {
        try {
            queryPurchases();

            List<String> productIdList = new ArrayList<>();
            for (int i = 0, j = arr.length(); i < j; i++) {
                productIdList.add((String)arr.get(i));
            }


            queryProducts(productIdList, IapClient.PriceType.IN_APP_CONSUMABLE);
            queryProducts(productIdList, IapClient.PriceType.IN_APP_SUBSCRIPTION);
        } catch (JSONException e) {

        }
    }

    /**
     * Builds a request for one price type; the caller's ID list is passed through as is.
     */
    private ProductInfoReq createProductInfoReq(int type, List<String> productIds) {
        ProductInfoReq req = new ProductInfoReq();
        // priceType: 0：消耗型商品 1：非消耗型商品 2：订阅型商品
        req.setPriceType(type);
        // 商品ID列表，传入从Huawei IAP获取的商品ID
        req.setProductIds(productIds);
        return req;
    }

    /**
     * type is read inside the callback to pick the branch; both branches fill productMap, but only
     * consumable results replace consumableProducts.
     */
    private void queryProducts(List<String> productIdList, int type) {
        Task<ProductInfoResult> task = iapClient.obtainProductInfo(createProductInfoReq(type, productIdList));
        task.addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
            @Override
            public void onSuccess(ProductInfoResult result) {
                if (type == IapClient.PriceType.IN_APP_CONSUMABLE) {
                    // 调用获取商品信息成功，获得商品信息
                    consumableProducts = result.getProductInfoList();
                    // 列出商品信息
                    for (int i = 0, j = consumableProducts.size(); i < j; i++) {
                        ProductInfo productDetail = consumableProducts.get(i);
                        productMap.put(productDetail.getProductId(), productDetail);
                    }

                    // The product list is turned into a JSONArray of one object per product and
                    // sent to JavaScript as one string.
                    JSONArray products = toJson(consumableProducts);
                    sendQueryMsgToJs(products.toString());
                } else if (type == IapClient.PriceType.IN_APP_SUBSCRIPTION) {
                    List<ProductInfo> subProducts = result.getProductInfoList();

                    for (int i = 0, j = subProducts.size(); i < j; i++) {
                        ProductInfo productDetail = subProducts.get(i);
                        productMap.put(productDetail.getProductId(), productDetail);
                    }

                    JSONArray products = toJson(subProducts);
                    sendQueryMsgToJs(products.toString());
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            // Failures are only logged, so JavaScript gets no product message for that price type.
            @Override
            public void onFailure(Exception e) {
                // 获取商品信息失败
                Log.e(TAG, "obtainProductInfo: " + e.getMessage());
            }
        });
    }

    /**
     * Asks for the user's owned consumable purchases; each entry whose purchase state is 0 goes to
     * hwPayRet with its signature, the same message a fresh successful purchase produces.
     */
    public void queryPurchases() {
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setPriceType(IapClient.PriceType.IN_APP_CONSUMABLE);
        Task<OwnedPurchasesResult> task = Iap.getIapClient(activity).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                // 获取用户消耗型商品信息成功
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        // 循环遍历inAppPurchaseDataList列表，该列表中为用户未消耗的消耗型商品信息
                        String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        // Signatures are read by the same index as the purchase data, so the two
                        // lists are treated as parallel.
                        String signature = result.getInAppSignature().get(i);

                        try {
                            // An entry whose data cannot be parsed is skipped without notice.
                            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                            int purchaseState = inAppPurchaseDataBean.getPurchaseState();

                            if (purchaseState == 0) {
                                // 通知JS发货
                                sendMsgToJs(inAppPurchaseData, signature, "", "");
                            }
                        } catch (JSONException e) {

                        }
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // The failure branch reads the status but sends nothing to JavaScript.
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException)e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                }
            }
        });
    }

    /**
     * Starts a purchase of productId and passes userID as the developer payload.
     */
    public void pay(String productId, String userID) {
        this.productId = productId;
        this.userID = userID;

        PurchaseIntentReq req = new PurchaseIntentReq();
        // productId：商品ID，必须是用于在AppGallery Connect网站上成功配置的在售商品的ID。
        req.setProductId(productId);

        // priceType：商品类别。该字段的值必须与AppGallery Connect上该产品的价格类型保持一致。
        // 0：消耗型商品; 1：非消耗型商品; 2：会员型商品;
        int priceType = productMap.containsKey(productId) ?  productMap.get(productId).getPriceType() : 0;
        // The price type comes from productMap when a query has loaded the product, else 0; e.g. a
        // product cached with type 2 is requested with 2, an unknown ID with 0.
        req.setPriceType(priceType);

        // developerPayload：开发者的透传信息。
        req.setDeveloperPayload(userID);
        Task<PurchaseIntentResult> task = Iap.getIapClient(activity).createPurchaseIntent(req);
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                // 获取商品购买请求对象createPurchaseIntentResult。
                Status status = result.getStatus();
                // With a resolution the payment screen opens and the outcome arrives later through
                // onActivityResult; without one the status error text is reported at once.
                if (status.hasResolution()) {
                    try {
                        // 调用startResolutionForResult方法，启动支付页面。
                        status.startResolutionForResult(activity, 6666);
                    } catch (IntentSender.SendIntentException exp) {
                        // 执行异常
                        sendMsgToJs("", "", exp.getMessage(), "");
                    }
                } else {
                    sendMsgToJs("", "", status.getErrorString(), "");
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // 处理异常
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException)e;
                    Status status = apiException.getStatus();
                    // A not-signed-in failure opens sign-in with code 7777 when it can;
                    // onActivityResult ignores that code, so this class does not resume the
                    // purchase after sign-in.
                    if (apiException.getStatusCode() == OrderStatusCode.ORDER_HWID_NOT_LOGIN) {
                        // 未登录华为帐号时，弹出登录页面
                        if (status.hasResolution()) {
                            try {
                                status.startResolutionForResult(activity, 7777);

                            } catch (IntentSender.SendIntentException exp) {
                                sendMsgToJs("", "", exp.getMessage(), "");
                            }
                        } else {
                            sendMsgToJs("", "", apiException.getMessage(), "");
                        }
                    } else {
                        sendMsgToJs("", "", apiException.getMessage(), "");
                    }
                } else {
                    // Exceptions that are not IapApiException are reported with the fixed text
                    // "other error".
                    sendMsgToJs("", "", "other error", "");
                }
            }
        });
    }

    /**
     * Sends a five-element array: an always-empty first slot, purchase data, signature, error
     * message, and email, which every caller passes as "".
     */
    private void sendMsgToJs(String data, String signature, String errMsg, String email) {
        JSONArray params = new JSONArray();

        params.put("");
        params.put(data);
        params.put(signature);
        params.put(errMsg);
        params.put(email);

        activity.callJs("NativeCordovaUtils.hwPayRet", params);
    }

    /**
     * Wraps the serialized product list as the single argument to setHWProducts.
     */
    private void sendQueryMsgToJs(String products) {
        JSONArray params = new JSONArray();

        params.put(products);

        activity.callJs("NativeCordovaUtils.setHWProducts", params);
    }

    /**
     * Opens the subscription management screen; on success it starts the returned activity only
     * when the result is non-null, and a failure is only logged.
     */
    public void jumpToSubscribeManage() {
        StartIapActivityReq req = new StartIapActivityReq();
        req.setType(StartIapActivityReq.TYPE_SUBSCRIBE_MANAGER_ACTIVITY); // 启动订阅管理界面

        Task<StartIapActivityResult> task = Iap.getIapClient(activity).startIapActivity(req);
        task.addOnSuccessListener(new OnSuccessListener<StartIapActivityResult>() {
            @Override
            public void onSuccess(StartIapActivityResult ret) {
                // Service启动成功，收到回调
                Log.i("startIapActivity", "onSuccess");
                if (ret != null) {
                    // 启动订阅管理界面
                    ret.startActivity(activity);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Service启动失败，收到回调
                Log.e("startIapActivity", "onFailure");
            }
        });
    }
}
