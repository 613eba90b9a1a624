// Stand-in for the OpenMediation ads SDK's rewarded video: ready once the SDK is initialised with it
// preloaded; showing it plays through at once (started, showed, rewarded, ended, closed).
package com.openmediation.sdk.video;

import android.util.Log;

import com.openmediation.sdk.OmAds;
import com.openmediation.sdk.utils.model.Scene;

public class RewardedVideoAd {
    private static RewardedVideoListener listener;

    public static void setAdListener(RewardedVideoListener adListener) {
        listener = adListener;
    }

    public static boolean isReady() {
        return OmAds.isReady(OmAds.AD_TYPE.REWARDED_VIDEO);
    }

    /**
     * All five callbacks run at once on this thread and no video plays, unlike the SDK.
     */
    public static void showAd() {
        Log.i("RewardedVideoAd", "showAd");
        Scene scene = new Scene();
        listener.onRewardedVideoAdStarted(scene);
        listener.onRewardedVideoAdShowed(scene);
        listener.onRewardedVideoAdRewarded(scene);
        listener.onRewardedVideoAdEnded(scene);
        listener.onRewardedVideoAdClosed(scene);
    }
}
