/*
 * Starts AppsFlyer attribution in one call. init registers a listener for conversion results,
 * start sends the launch with the same key, and an enter_game event follows. Conversion results
 * are logged and, when MainActivity already has a Firebase instance, forwarded to it as Conversion
 * or ConversionFail events. Open-attribution data and attribution failures are only logged.
 */
package demo;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.Map;
import java.util.Objects;

public class AppsFlyerUtil {
    public static final  String devkey = "YOUR_APPSFLYER_DEV_KEY";
    public static void init(Application application){
        // Debug logging is switched on unconditionally and is not tied to BuildConfig.DEBUG.
        AppsFlyerLib.getInstance().setDebugLog(true);

        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet())
                    Log.d("MyNative", "Conversion attribute: " + attrName + " = " + conversionData.get(attrName));

                // requireNonNull throws NullPointerException if af_status or is_first_launch is
                // missing from the map, so the callback stops here and nothing is forwarded to
                // Firebase.
                String status = Objects.requireNonNull(conversionData.get("af_status")).toString();
                String first_launch = Objects.requireNonNull(conversionData.get("is_first_launch")).toString();
                //转发到fb
                if (MainActivity.mFirebaseAnalytics != null) {
                    // Forwarding happens only when MainActivity has already set
                    // mFirebaseAnalytics; otherwise the conversion data is only logged.
                    Bundle bundle = new Bundle();
                    bundle.putString("from", status);
                    bundle.putString("is_first_launch", first_launch);
                    MainActivity.mFirebaseAnalytics.logEvent("Conversion", bundle);
                }
            }
            @Override
            public void onConversionDataFail(String errorMessage) {
                if (MainActivity.mFirebaseAnalytics != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("err", errorMessage);
                    MainActivity.mFirebaseAnalytics.logEvent("ConversionFail", bundle);
                }
                Log.d("MyNative", "error getting conversion data: " + errorMessage);
            }
            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String attrName : attributionData.keySet()) {
                    Log.d("MyNative", "Conversion attribute: " + attrName + " = " + attributionData.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("MyNative", "error onAttributionFailure : " +  errorMessage);
            }
        };
        //初始化appsflyer的链接的数据
        AppsFlyerLib.getInstance().init(devkey, conversionListener,application);
        // start runs right after init with the same key; its listener only logs whether the launch
        // request got through.
        AppsFlyerLib.getInstance().start(application, devkey, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                Log.d("MyNative", "Launch sent successfully, got 200 response code from server");
            }

            @Override
            public void onError(int i, String s) {
                Log.d("MyNative", "Launch failed to be sent:\n" +
                        "Error code: " + i + "\n"
                        + "Error description: " + s);
            }
        });

        // Logged on every init call, with no event values attached.
        AppsFlyerLib.getInstance().logEvent(application,"enter_game",null);
    }
}
