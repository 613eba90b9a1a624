/*
 * Runs purchases through the bridge against the BillingClient on the test classpath, whose
 * payNextFlow and holdUnconsumed set up the next outcome. Each test checks the result sent to the
 * script, the AppsFlyer purchase event and the purchase tokens kept in storage.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class BillingTest extends StartedApp {
    @Test
    public void unpaidPurchaseFails() {
        start();
        JSBridge.jsCallNative_buyItem("coins_small");
        shadowOf(Looper.getMainLooper()).idle();
        // A flow not armed with payNextFlow fails, and the script gets fail with an empty item id.
        assertEquals(List.of("RunJS: nativeCallJs_payResult('fail','')"), scripts());
    }

    @Test
    public void unknownItemEndsAtTheDetails() {
        start();
        JSBridge.jsCallNative_buyItem("no_such_item");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logs("MyNative").stream().anyMatch(line -> line.contains("Found null or empty SkuDetails")));
        // An item with no details stops before any flow starts, so the script hears nothing.
        assertEquals(List.of(), scripts());
    }

    @Test
    public void paidPurchaseIsConsumedStoredAndLogged() throws Exception {
        start();
        BillingClient.payNextFlow();
        JSBridge.jsCallNative_buyItem("coins_large");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("RunJS: nativeCallJs_payResult('ok','coins_large')"), scripts());
        String purchase = logs("AppsFlyer").get(logs("AppsFlyer").size() - 1);
        assertTrue(purchase, purchase.startsWith("logEvent af_purchase {"));
        // The purchase event carries the price, the currency, the item and the Play order id.
        assertTrue(purchase, purchase.contains("af_price=4.99") && purchase.contains("af_currency=USD")
                && purchase.contains("item=coins_large") && purchase.contains("af_order_id=GPA."));

        BillingClient.payNextFlow();
        JSBridge.jsCallNative_buyItem("coins_small");
        shadowOf(Looper.getMainLooper()).idle();
        // Each purchase adds a token under purchaseMap, so two purchases give two entries, and the
        // first entry's value is 0 after consumption.
        JSONObject tokens = new JSONObject(StorageUtils.get("purchaseToken")).getJSONObject("purchaseMap");
        assertEquals(2, tokens.length());
        assertEquals(0, tokens.getInt(tokens.keys().next()));
    }

    @Test
    public void unconsumedPurchaseIsRestoredAfterEnteringTheGame() throws Exception {
        // Left unconsumed before start, so the app finds it while starting and stores its token at
        // once.
        Purchase held = BillingClient.holdUnconsumed("no_ads");
        start();
        assertTrue(StorageUtils.get("purchaseToken").contains(held.getPurchaseToken()));
        waitSeconds(5.5);
        // Even after 5.5 s, the restored purchase is not reported while the game has not been
        // entered.
        assertFalse(scripts().stream().anyMatch(script -> script.contains("payResult")));
        JSBridge.NotifyNativeEnterGame();
        waitSeconds(6);
        // After the game is entered, the purchase is reported exactly once, as a success for its
        // item.
        assertEquals(1, scripts().stream().filter(script -> script.contains("payResult")).count());
        assertTrue(scripts().contains("RunJS: nativeCallJs_payResult('ok','no_ads')"));
    }
}
