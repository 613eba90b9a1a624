// Stand-in for the OpenMediation ads SDK's interstitial: ready once the SDK is initialised with it
// preloaded; showing it reports showed, then closed.
package com.openmediation.sdk.interstitial;

import android.util.Log;

import com.openmediation.sdk.OmAds;
import com.openmediation.sdk.utils.model.Scene;

public class InterstitialAd {
    private static InterstitialAdListener listener;

    public static void setAdListener(InterstitialAdListener adListener) {
        listener = adListener;
    }

    public static boolean isReady() {
        return OmAds.isReady(OmAds.AD_TYPE.INTERSTITIAL);
    }

    /**
     * Both callbacks run at once on this thread; nothing is displayed, unlike the SDK.
     */
    public static void showAd() {
        Log.i("InterstitialAd", "showAd");
        Scene scene = new Scene();
        listener.onInterstitialAdShowed(scene);
        listener.onInterstitialAdClosed(scene);
    }
}
