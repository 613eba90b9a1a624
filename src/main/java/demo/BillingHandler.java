/*
 * Buys consumable Google Play in-app items and reports each outcome to the JavaScript side through
 * JSBridge. init connects the billing client, and buyItem queries the item's details. That query's
 * callback caches the price and currency in static fields and launches the purchase flow.
 * onPurchasesUpdated then consumes each purchased item, and the consume callback reports ok and
 * logs an af_purchase event to AppsFlyer using the cached price. After each successful connection,
 * refreshPurchases consumes any purchased items that are still unconsumed. init must run before
 * any other call, because billingClient and context stay null until then.
 */
package demo;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.appsflyer.AppsFlyerLib;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingHandler implements PurchasesUpdatedListener, BillingClientStateListener {

    private static BillingHandler _Ins;
    /**
     * Creates the shared instance on the first call; that instance has no billing client until
     * init is called on it.
     */
    public static BillingHandler getIns(){
        if (_Ins == null){
            _Ins = new BillingHandler();
        }
        return _Ins;
    }
    /**
     * The Activity passed to launchBillingFlow when the purchase screen is shown.
     */
    private Activity context;
    BillingClient billingClient;

    /**
     * Registers this object as both the purchase-update listener and the connection-state
     * listener, so purchase results and connection changes all come back here. Pending purchases
     * are enabled, so they can arrive with state PENDING.
     */
    public void init(Activity activity){
        this.context = activity;
        billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases().build();
        billingClient.startConnection(this);
    }

    /**
     * Only starts the details query; the purchase screen is launched later from its callback, and
     * only if the item is found.
     */
    public void buyItem(String itemID){
        querySkuDetailsAsync(itemID);
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Goes through the throttled retry rather than reconnecting directly.
        retryBillingServiceConnection();
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        int response = billingResult.getResponseCode();
        Log.e("MyNative", "onBillingSetupFinished:" + response + "   " + billingResult.getDebugMessage());
        if (response == BillingClient.BillingResponseCode.OK) {
            // Every successful connection rechecks owned items, so a purchase that was paid for
            // but not consumed earlier gets consumed now.
            refreshPurchases();
        } else {
            retryBillingServiceConnection();
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Log.e("MyNative", "onPurchasesUpdated:购买结果:" + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
        // A cancel reports fail with an empty product id but does not return. Other failure codes
        // that come with a null list report nothing to JS.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            JSBridge.nativeCallJs_payResult("fail", "");
        }
        if (purchases==null) {
            return;
        }

        for (Purchase purchase : purchases) {
            Log.e("MyNative", "消费状态: " + purchase.getPurchaseState() + (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) + "  " + purchase.toString());
            String productId = "";
            try {
                // The product id is read from the purchase's original JSON. If parsing fails, the
                // id stays empty and the purchase is still handled with that empty id.
                JSONObject jo = new JSONObject(purchase.getOriginalJson());
                productId = jo.getString("productId");
                Log.e("MyNative", "productId:" + productId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Only PURCHASED items are consumed; PENDING and UNSPECIFIED_STATE purchases are both
            // reported as fail.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                Log.e("MyNative", "付款完成，开始消耗商品:" + purchase.getOrderId() + " " + purchase.getPurchaseToken());
                // Grant entitlement to the user.
                handlerConsumeAsync(purchase, productId);
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                JSBridge.nativeCallJs_payResult("fail", productId);
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                JSBridge.nativeCallJs_payResult("fail", productId);
            }
        }
    }

    /**
     * Consuming the token lets the same consumable item be bought again. Only an OK response
     * stores the token, reports ok and logs revenue; any other response reports nothing to JS.
     */
    void handlerConsumeAsync(Purchase purchase, String productId){
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // Handle the success of the consume operation.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.e("MyNative", "消耗商品完成" + billingResult.getResponseCode() + "   " + purchaseToken);
                    StorageUtils.setPurchaseToken(purchaseToken);

                    JSBridge.nativeCallJs_payResult("ok", productId);
                    //支付成功记录事件
                    if(price > 0.1) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("af_price", price + "");
                        data.put("af_order_id", purchase.getOrderId());
                        data.put("af_currency", priceCurrencyCode);//即上面的，支付的货币
                        data.put("item", productId);//商品的id
                        try {
                            // If the advertising id lookup throws, openId is left out and the
                            // event is still logged.
                            data.put("openId", AdvertisingIdClient.getAdvertisingIdInfo(JSBridge.mMainActivity).getId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AppsFlyerLib.getInstance().logEvent(JSBridge.mMainActivity, "af_purchase", data);
                    }
                }
            }
        });
    }

    private void querySkuDetailsAsync(String itemId) {
        List<String> skuList = new ArrayList<>();
        skuList.add(itemId);
        // Each call queries a single INAPP item.
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder().setType(BillingClient.SkuType.INAPP).setSkusList(skuList);
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                        Log.e("MyNative", "querySkuDetailsAsync:" + billingResult.toString() + "  list:" + list);
                        int responseCode = billingResult.getResponseCode();
                        String debugMessage = billingResult.getDebugMessage();
                        if (responseCode == BillingClient.BillingResponseCode.OK) {
                            Log.i("MyNative", "onSkuDetailsResponse:" + responseCode + " debugMessage: " + debugMessage);
                            // An OK response with no items only logs. A non-OK response does
                            // nothing beyond the log above. In both cases JS gets no result.
                            if (list != null && !list.isEmpty()) {
                                for (SkuDetails skuDetails : list) {
                                    Log.e("MyNative", "查询到商品详情" + skuDetails.toString() + " \n " + skuDetails.getPriceCurrencyCode() + " " + skuDetails.getPrice());

                                    try {
                                        // $11.9, raw string include currency code
                                        BillingHandler.price = Double.parseDouble(skuDetails.getPrice().split("\\$")[1]);
                                        BillingHandler.priceCurrencyCode = skuDetails.getPriceCurrencyCode();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                            .setSkuDetails(skuDetails)
                                            .build();
                                    // Launches the purchase screen once for each returned item,
                                    // which is one launch when one id was requested; the outcome
                                    // arrives in onPurchasesUpdated.
                                    BillingResult result = billingClient.launchBillingFlow(context, flowParams);
                                    Log.e("MyNative", "启动购买流程,debug:" + result.getDebugMessage() + ",response: " + result.getResponseCode());
                                }
                            } else {
                                Log.e("MyNative", "onSkuDetailsResponse: " + "Found null or empty SkuDetails. " + "Check to see if the SKUs you requested are correctly published " + "in the Google Play Console.");
                            }
                        }
                    }
                });
    }

    public static String productId;
    /**
     * Written by the details callback and read by the consume callback; price starts at 0.0.
     */
    public static String priceCurrencyCode;
    public static double price;

    /**
     * Lists owned INAPP purchases and consumes each PURCHASED one through the same path as new
     * purchases, so its results also reach JS and AppsFlyer.
     */
    public void refreshPurchases() {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        Log.e("MyNative","Refreshing purchases billingResult"+ billingResult.getResponseCode()+"  " +  purchases);
                        if (purchases!=null){
                            for (Purchase purchase : purchases) {
                                Log.e("MyNative",purchase.getPurchaseState() + " " + purchase.getOrderId());
                            }
                        }
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            Log.e("MyNative","Problem getting purchases: " + billingResult.getDebugMessage());
                        } else {

                            // Check for unconsumed purchases
                            for (Purchase purchase : purchases) {
                                String productId = "";
                                try {
                                    JSONObject jo = new JSONObject(purchase.getOriginalJson());
                                    productId = jo.getString("productId");
                                    Log.e("MyNative", "productId:" + productId);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                Log.e("MyNative","商品状态:" + purchase.getPurchaseState() + (purchase.getPurchaseState()==Purchase.PurchaseState.PURCHASED) + ""  + purchase.toString());

                                // Anything not yet PURCHASED, such as a pending payment, is left
                                // alone for a later refresh.
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    Log.e("MyNative","商品状态已确认,开始处理未消耗的商品" + purchase.getPurchaseState() + (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) + " " + purchase.getOrderId());
                                    handlerConsumeAsync(purchase, productId);
                                } else {
                                    Log.e("MyNative","商品状态不是已确认，不消耗");
                                }
                            }
                        }
                    }
                });
    }


    // Reconnects to the billing service at most once every 3 seconds.
    static long lastReconn = 0;
    private void retryBillingServiceConnection() {
        // With lastReconn at 0, the first retry always runs. A retry at time t followed by one at
        // t plus 2000 ms skips the second, since 2000 is not above 3000, and the skipped retry is
        // not rescheduled.
        long date = new Date().getTime();
        if (date - lastReconn > 3000){
            lastReconn = date;
            billingClient.startConnection(this);
        }
    }
}
