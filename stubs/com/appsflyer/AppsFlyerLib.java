// Stand-in for the AppsFlyer attribution SDK (its servers can't be reached here): it logs what it
// is given, and its conversion data is what the device knows, an organic install whose first
// launch is the first start of this install (kept on the device).
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private boolean debugLog;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setDebugLog(boolean enabled) {
        debugLog = enabled;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        devKey = key;
        conversionListener = listener;
        return this;
    }

    public void start(Context context, String key, AppsFlyerRequestListener requestListener) {
        devKey = key;
        // Reports success at once, on the caller's thread, before any conversion data exists,
        // unlike the SDK, which reports only after its request is answered.
        requestListener.onSuccess();
        SharedPreferences prefs = context.getSharedPreferences("appsflyer", Context.MODE_PRIVATE);
        boolean firstLaunch = !prefs.getBoolean("launched", false);
        prefs.edit().putBoolean("launched", true).commit();
        Map<String, Object> data = new HashMap<>();
        data.put("af_status", "Organic");
        data.put("is_first_launch", firstLaunch);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (conversionListener != null) conversionListener.onConversionDataSuccess(data);
        });
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "logEvent " + eventName + " " + eventValues + (debugLog ? " key " + devKey : ""));
    }
}
