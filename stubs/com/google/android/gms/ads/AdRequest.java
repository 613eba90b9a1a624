// Stand-in for Google's Mobile Ads SDK (AdMob) ad request: a device is a test device when its
// Android id is among the configured test device ids.
package com.google.android.gms.ads;

import android.content.Context;
import android.provider.Settings;

public class AdRequest {
    private AdRequest() {
    }

    public boolean isTestDevice(Context context) {
        // Compares the raw Android id, while the real SDK's test device ids are hashed.
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return MobileAds.getRequestConfiguration().getTestDeviceIds().contains(deviceId);
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
