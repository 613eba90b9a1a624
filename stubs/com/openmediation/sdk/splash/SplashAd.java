// Stand-in for the OpenMediation ads SDK's splash ad: after init it loads through the main looper
// (before init the load fails); shown, it reports showed, then dismissed.
package com.openmediation.sdk.splash;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.openmediation.sdk.OmAds;
import com.openmediation.sdk.utils.error.Error;

import java.util.HashMap;
import java.util.Map;

public class SplashAd {
    private static final Map<String, SplashAdListener> listeners = new HashMap<>();

    public static void setSplashAdListener(String placementId, SplashAdListener listener) {
        listeners.put(placementId, listener);
    }

    public static void loadAd(String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            SplashAdListener listener = listeners.get(placementId);
            if (OmAds.isReady(OmAds.AD_TYPE.SPLASH)) {
                listener.onSplashAdLoaded(placementId);
            } else {
                listener.onSplashAdFailed(placementId, new Error(1, "SDK not initialised"));
            }
        });
    }

    /**
     * Showed and dismissed come at once, with no ticks and nothing drawn; the SDK shows the splash
     * for its countdown first.
     */
    public static void showAd(String placementId) {
        Log.i("SplashAd", "showAd " + placementId);
        SplashAdListener listener = listeners.get(placementId);
        listener.onSplashAdShowed(placementId);
        listener.onSplashAdDismissed(placementId);
    }
}
