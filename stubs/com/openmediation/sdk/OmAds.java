// Stand-in for the OpenMediation ads SDK (no ad network can be reached here): init answers through
// the main looper; after it the preloaded ad types are ready and the banner and splash ad load when
// asked. Before it nothing is ready.
package com.openmediation.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class OmAds {
    public enum AD_TYPE { REWARDED_VIDEO, INTERSTITIAL, BANNER, SPLASH }

    private static final String TAG = "OmAds";
    private static InitConfiguration configuration;
    private static String userId;

    public static void init(InitConfiguration config, InitCallback callback) {
        configuration = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            configuration = config;
            Log.i(TAG, "init " + config.appKey + " preload " + config.preloadAdTypes);
            callback.onSuccess();
        });
    }

    /** Whether an ad of the type can be shown or loaded now. */
    public static boolean isReady(AD_TYPE type) {
        return configuration != null && (type == AD_TYPE.BANNER || type == AD_TYPE.SPLASH
                || configuration.preloadAdTypes.contains(type));
    }

    public static void setUserId(String id) {
        userId = id;
        Log.i(TAG, "setUserId " + userId);
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity.getLocalClassName());
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity.getLocalClassName());
    }
}
