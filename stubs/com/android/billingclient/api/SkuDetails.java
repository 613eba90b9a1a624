// Stand-in for Google Play billing's product details: id, price text and currency.
package com.android.billingclient.api;

public class SkuDetails {
    final String productId;
    private final String price;
    private final String currency;

    SkuDetails(String productId, String price, String currency) {
        this.productId = productId;
        this.price = price;
        this.currency = currency;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceCurrencyCode() {
        return currency;
    }

    @Override
    public String toString() {
        return "SkuDetails: " + productId + " " + price + " " + currency;
    }
}
