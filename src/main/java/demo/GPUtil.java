/*
 * Reports the Play Store install referrer to Firebase once per installation. init returns at once
 * if StorageUtils already holds the first_start marker; otherwise it connects an
 * InstallReferrerClient. On an OK response it logs a Firebase event with the referrer text, its
 * first two parts, the click and install times, the stored openId and the instant flag, then saves
 * the marker. Every setup response ends the connection and clears the static client, and a service
 * disconnect simply calls init again.
 */
package demo;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.text.SimpleDateFormat;

//上报gp渠道
public class GPUtil {

    static boolean isConnected = false;
    /**
     * Used as the storage key, the stored marker value and the Firebase event name.
     */
    static String first_start = "first_start";

    static InstallReferrerClient referrerClient;

    public static void init(final Activity activity){
        //拿过gp参数且仅记录一次
        String params = StorageUtils.get(first_start);
        // Any non-empty stored value means the report was already sent.
        if (!params.equals("")){
            return;
        }

        // Reuses a client that is still set and builds a new one otherwise.
        if (referrerClient == null) {
            referrerClient = InstallReferrerClient.newBuilder(activity).build();
        }

        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                Log.e("MyNative", "onInstallReferrerSetupFinished: " + responseCode);
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established.
                        isConnected = true;
                        ReferrerDetails response = null;
                        try {
                            response = referrerClient.getInstallReferrer();
                            final String referrerUrl = response.getInstallReferrer();
                            Log.e("MyNative", "referrerUrl: " + referrerUrl);
                            long referrerClickTime = response.getReferrerClickTimestampSeconds();
                            long appInstallTime = response.getInstallBeginTimestampSeconds();
                            boolean instantExperienceLaunched = response.getGooglePlayInstantParam();

                            Bundle bundle = new Bundle();
                            bundle.putString("version", JSBridge.getAppVersionName());
                            bundle.putString("referrerUrl", referrerUrl);
                            try {
                                // Splits the raw referrer on & and stores whole pairs:
                                // utm_source=a&utm_medium=b gives the values utm_source=a and
                                // utm_medium=b. With fewer than two parts, items[1] throws, the
                                // catch keeps whatever was already put, and the event is still
                                // sent.
                                String[] items = referrerUrl.split("&");
                                bundle.putString("utm_source",items[0]);
                                bundle.putString("utm_medium",items[1]);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            bundle.putString("referrerClickTime", referrerClickTime + "");
                            // The timestamp is in seconds, so it is multiplied by 1000 for the
                            // millisecond-based formatter, which uses the default time zone.
                            bundle.putString("appInstallTime",  new SimpleDateFormat("yyyy-MM-dd").format(appInstallTime * 1000));
                            bundle.putString("openId", StorageUtils.get("openId"));
                            bundle.putString("instantExperienceLaunched", instantExperienceLaunched + "");
                            MainActivity.mFirebaseAnalytics.logEvent(first_start, bundle);
                            // The marker is written only after the event is logged, so a
                            // RemoteException from getInstallReferrer saves nothing and a later
                            // init tries again.
                            StorageUtils.save(first_start, first_start);

                        } catch (RemoteException e) {
                            e.printStackTrace();

                        }

                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app.
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection could not be established.
                        break;
                }
                // Runs for every response code, so a later call always builds a fresh client.
                // Non-OK codes save no marker, so a later init retries.
                referrerClient.endConnection();
                referrerClient = null;
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                Log.e("MyNative", "onInstallReferrerServiceDisconnected:" );
                // Restart the connection.
                GPUtil.init(activity);
            }
        });
    }
}
