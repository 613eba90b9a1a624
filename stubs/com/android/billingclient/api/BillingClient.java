// Stand-in for Google Play billing (the Play Store can't be reached here). It answers through the
// main looper, as the library does: it connects, gives details for the ids of catalogue.txt beside
// it and none for others, and the user leaves each purchase flow without paying. Only a test's own
// call (payNextFlow, holdUnconsumed) makes a flow pay or puts an unconsumed purchase in the account.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    /** The account's paid purchases that are not consumed yet, by token. */
    private static final Map<String, Purchase> unconsumed = new LinkedHashMap<>();
    private static boolean payNext;
    private static int orders;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: the next purchase flow is paid. */
    public static void payNextFlow() {
        payNext = true;
    }

    /** For tests only: the account holds a paid, unconsumed purchase of the product. */
    public static synchronized Purchase holdUnconsumed(String productId) {
        try {
            String token = UUID.randomUUID().toString();
            Purchase purchase = new Purchase(new JSONObject().put("orderId", "GPA.0000-" + ++orders)
                    .put("productId", productId).put("purchaseToken", token)
                    .put("purchaseState", Purchase.PurchaseState.PURCHASED).toString());
            unconsumed.put(token, purchase);
            return purchase;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener purchasesUpdatedListener) {
            listener = purchasesUpdatedListener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds even when no listener was set or pending purchases were not enabled, unlike the
         * library's build, which throws IllegalArgumentException in those cases.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /**
     * Always reports OK and never calls onBillingServiceDisconnected, so the app's reconnect path
     * is never reached here.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    /**
     * The type in params is not read, and the catalogue is read on the calling thread; only the
     * answer is posted.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        try (BufferedReader catalogue = new BufferedReader(new InputStreamReader(
                BillingClient.class.getResourceAsStream("catalogue.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = catalogue.readLine()) != null; ) {
                String[] item = line.trim().split("\\s+");
                if (params.skusList.contains(item[0])) found.add(new SkuDetails(item[0], item[1], item[2]));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    /**
     * Never checks that the client is connected and always returns OK, unlike the library, which
     * returns an error code when it is not ready.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        boolean paid = payNext;
        payNext = false;
        main.post(() -> {
            if (paid) {
                Purchase purchase = holdUnconsumed(params.skuDetails.productId);
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""),
                        Collections.singletonList(purchase));
            } else {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED,
                        "The user left the purchase flow"), null);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        main.post(() -> {
            boolean owned;
            synchronized (BillingClient.class) {
                owned = unconsumed.remove(params.purchaseToken) != null;
            }
            responseListener.onConsumeResponse(new BillingResult(
                    owned ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED, ""), params.purchaseToken);
        });
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        main.post(() -> {
            List<Purchase> purchases;
            synchronized (BillingClient.class) {
                purchases = new ArrayList<>(unconsumed.values());
            }
            responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), purchases);
        });
    }
}
