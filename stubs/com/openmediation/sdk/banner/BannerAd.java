// Stand-in for the OpenMediation ads SDK's banner: after init it loads, through the main looper, a
// plain placeholder view of its size (a solid block marked AD); before init the load fails.
package com.openmediation.sdk.banner;

import android.app.ActivityThread;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.openmediation.sdk.OmAds;
import com.openmediation.sdk.utils.error.Error;

public class BannerAd {
    private final String placementId;
    private final BannerAdListener listener;
    private AdSize size = AdSize.BANNER;

    public BannerAd(String placementId, BannerAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setAdSize(AdSize adSize) {
        size = adSize;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!OmAds.isReady(OmAds.AD_TYPE.BANNER)) {
                listener.onBannerAdLoadFailed(placementId, new Error(1, "SDK not initialised"));
                return;
            }
            Context context = ActivityThread.currentApplication();
            TextView view = new TextView(context);
            view.setText("AD");
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.rgb(200, 120, 0));
            // Only the height of the size is applied, scaled from dp to pixels (50 dp at density 2
            // gives 100 px), and its width is not used.
            view.setMinHeight((int) (size.height * context.getResources().getDisplayMetrics().density));
            listener.onBannerAdLoaded(placementId, view);
        });
    }
}
