/*
 * Initializes the OpenMediation ad SDK and, once it reports success, registers splash, banner,
 * rewarded video and interstitial handling, forwarding ad events to JSBridge. The banner view is
 * wrapped in a FrameLayout that is added to the main activity's content root. showBanner and
 * hideBanner toggle that wrapper's visibility and position, and they record the last request in
 * isShowingBanner and bannerPos. Because of that record, a banner that finishes loading later
 * still appears where it was asked for. The banner methods read JSBridge.mMainActivity, so that
 * activity must be set before a banner loads or is shown.
 */
package demo;

import static demo.ShootApplication.TAG;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.openmediation.sdk.InitCallback;
import com.openmediation.sdk.InitConfiguration;
import com.openmediation.sdk.OmAds;
import com.openmediation.sdk.banner.AdSize;
import com.openmediation.sdk.banner.BannerAd;
import com.openmediation.sdk.banner.BannerAdListener;
import com.openmediation.sdk.interstitial.InterstitialAd;
import com.openmediation.sdk.interstitial.InterstitialAdListener;
import com.openmediation.sdk.splash.SplashAd;
import com.openmediation.sdk.splash.SplashAdListener;
import com.openmediation.sdk.utils.error.Error;
import com.openmediation.sdk.utils.model.Scene;
import com.openmediation.sdk.video.RewardedVideoAd;
import com.openmediation.sdk.video.RewardedVideoListener;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import util.TToast;

public class OMUtil {

    /**
     * The app key goes into InitConfiguration; splashId and bannerId below are the placement ids
     * handed to SplashAd and BannerAd.
     */
    public static final String appKey = "YOUR_OPENMEDIATION_APP_KEY";
    public static final String rewardId = "11359";
    public static final String interstitialId = "11360";
    public static final String bannerId = "11361";
    public static final String splashId = "11362";

    /**
     * Content root of the main activity, looked up again on every container call;
     * mBannerFrameLayout is the wrapper around the current banner, null until the first banner
     * load and replaced on each later load.
     */
    static ViewGroup mMainFrameLayout;
    static FrameLayout mBannerFrameLayout;

    public static void init(Activity mMainActivity){
        // Interstitial and rewarded video are marked for preloading here, which is why neither
        // type has its own load call in this class.
        InitConfiguration config = new InitConfiguration.Builder()
                .appKey(appKey)
                .logEnable(true)
                .preloadAdTypes(OmAds.AD_TYPE.INTERSTITIAL, OmAds.AD_TYPE.REWARDED_VIDEO)
                .build();
        // The ad units are set up only in onSuccess, so after onError no ad listener is registered
        // and no splash or banner is loaded.
        OmAds.init(config, new InitCallback() {
            @Override
            public void onSuccess() {
                Log.e(TAG, "OM onSuccess");
                // Poll until an openId has been stored, passing it on as the user id
                Observable.interval(2, TimeUnit.SECONDS).takeUntil(v->{
                    String openId = StorageUtils.get("openId");
                    if (openId!= null && !openId.equals("")){
                        return true;
                    }
                    return false;
                }).subscribe(v->{
                    String openId = StorageUtils.get("openId");
                    Log.e(TAG,"openid:"+openId);
                    OmAds.setUserId(openId);
                });

                // Splash
                OMUtil.initSplash();
                // Banner
                OMUtil.initBanner();
                // Rewarded Video
                OMUtil.initRewardVideo();
                // Interstitial
                OMUtil.initInterstitialAd();
            }

            @Override
            public void onError(Error error) {
                Log.e(TAG, "onError: " + error.getErrorCode() + " " + error.getErrorMessage());
            }
        });
    }

    /**
     * The listener is registered before loadAd so the load callbacks for splashId reach it.
     */
    public static void initSplash(){
        SplashAd.setSplashAdListener(splashId, new SplashAdListener() {
            @Override
            public void onSplashAdLoaded(String instanceId) {
                Log.e(TAG, "onSplashAdLoaded");
                // The splash is shown as soon as it loads, so it appears whenever loading finishes
                // rather than at a chosen moment.
                SplashAd.showAd(instanceId);
            }

            @Override
            public void onSplashAdFailed(String instanceId, Error error) {
                Log.e(TAG, "onSplashAdFailed: code:" + error.getErrorCode() + " " + error.getErrorMessage());
            }

            @Override
            public void onSplashAdShowFailed(String instanceId, Error error) {
                Log.e(TAG, "onSplashAdShowFailed: " + error.getErrorCode() + " " + error.getErrorMessage());
            }

            @Override
            public void onSplashAdShowed(String instanceId) {

            }

            @Override
            public void onSplashAdClicked(String instanceId) {

            }

            @Override
            public void onSplashAdDismissed(String instanceId) {

            }

            @Override
            public void onSplashAdTick(String instanceId, long millisUntilFinished) {

            }
        });
        SplashAd.loadAd(splashId);
    }

    /**
     * After a 1 s delay the advertising id is fetched only to be logged, and any failure is caught
     * and printed. The banner itself is created and loaded at once, and on load container attaches
     * its view.
     */
    public static void initBanner(){
        Observable.timer(1,TimeUnit.SECONDS).subscribe(v->{
            try {
                // Observable.timer emits on RxJava's computation scheduler, so this blocking
                // lookup runs off the main thread.
                String gaid = AdvertisingIdClient.getAdvertisingIdInfo(JSBridge.mMainActivity).getId();
                Log.e(TAG,"gaid: "+gaid);
            } catch (Exception e){
                e.printStackTrace();
            }
        });

        BannerAd bannerAd = new BannerAd(bannerId, new BannerAdListener() {
            @Override
            public void onBannerAdLoaded(String s, View view) {
                Log.e(TAG,"onBannerAdLoaded: "+s);
                container(view);
            }

            @Override
            public void onBannerAdLoadFailed(String s, Error error) {
                Log.e(TAG,"onBannerAdLoadFailed,code "+error.getErrorCode()+" "+error.getErrorMessage());
            }

            @Override
            public void onBannerAdClicked(String s) {

            }
        });
        // The fixed BANNER size must be set before loadAd for the request to use it.
        bannerAd.setAdSize(AdSize.BANNER);
        bannerAd.loadAd();
    }

    /**
     * These record the last showBanner request so container can reapply it to a newly loaded
     * banner; hideBanner clears the flag.
     */
    private static boolean isShowingBanner = false;
    private static int bannerPos;


    /**
     * This replaces any previous wrapper with a new one holding adView centered at half screen
     * width, adds it to the content root hidden, then shows it only if showBanner was requested.
     * Example: showBanner(1) before load, banner loads, and the wrapper appears at the left
     * position.
     */
    public static void container(View adView){
        Activity mMainActivity = JSBridge.mMainActivity;
        mMainFrameLayout = JSBridge.mMainActivity.findViewById(android.R.id.content);
        if(mBannerFrameLayout != null){
            // A view that still has a parent cannot be added to another ViewGroup, so adView is
            // detached first.
            ViewGroup parent = (ViewGroup)adView.getParent();
            if(parent != null){
                parent.removeView(adView);
            }
            parent = (ViewGroup)mBannerFrameLayout.getParent();
            // The old wrapper is removed from the content root so repeated loads do not stack
            // wrappers.
            parent.removeView(mBannerFrameLayout);
            mBannerFrameLayout = null;
        }
        mBannerFrameLayout = new FrameLayout(mMainActivity);
        adView.setLayoutParams(layout_center());
        mBannerFrameLayout.addView(adView);
        mMainFrameLayout.addView(mBannerFrameLayout);
        // The wrapper starts GONE so loading alone never makes the banner visible.
        if(mBannerFrameLayout != null)
            mBannerFrameLayout.setVisibility(View.GONE);
        if(isShowingBanner){
            showBanner(bannerPos);
        }
    }

    /**
     * adWidth:600   adHeight:90
     */
    private static FrameLayout.LayoutParams layout_center(){

        // Half the screen width, e.g. 1080 px gives 540 px, with height wrapping the ad and
        // bottom-center gravity; this is used both for the ad inside the wrapper and for the
        // wrapper when pos is 0.
        int width = JSBridge.mMainActivity.getResources().getDisplayMetrics().widthPixels/2;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        FrameLayout.LayoutParams adViewParam = new FrameLayout.LayoutParams(width, height);
        adViewParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        return adViewParam;
    }

    /**
     * Height follows the 600x90 ratio of half the screen width plus 100 px: 1080 px gives width
     * 540, 540*90/600 = 81, and 81 + 100 = 181. The box sits at the bottom with a fixed 140 px
     * left margin.
     */
    private static FrameLayout.LayoutParams layout_left(){
        Activity mMainActivity = JSBridge.mMainActivity;
        int width = mMainActivity.getResources().getDisplayMetrics().widthPixels/2;
        int height = (int)(width*90/600.0);
        height += 100;
        width = mMainActivity.getResources().getDisplayMetrics().widthPixels/2;
        FrameLayout.LayoutParams adViewParam = new FrameLayout.LayoutParams(width, height);
        adViewParam.gravity = Gravity.BOTTOM;
        adViewParam.leftMargin = 140;
        return adViewParam;
    }

    /**
     * Same size as layout_left, placed by a left margin of 100 plus the box width, e.g. 100 + 540
     * = 640 px on a 1080 px screen.
     */
    private static FrameLayout.LayoutParams layout_right(){
        Activity mMainActivity = JSBridge.mMainActivity;
        int width = mMainActivity.getResources().getDisplayMetrics().widthPixels/2;
        int height = (int)(width*90/600.0);
        height += 100;
        width = mMainActivity.getResources().getDisplayMetrics().widthPixels/2;
        FrameLayout.LayoutParams adViewParam = new FrameLayout.LayoutParams(width, height);
        adViewParam.gravity = Gravity.BOTTOM;
        adViewParam.leftMargin = 100+width;
        return adViewParam;
    }

    /**
     * The request is recorded even when no banner has loaded yet, so container applies it later.
     * Example: pos 2 falls to the last branch and uses layout_right.
     */
    public static void showBanner(int pos){
        isShowingBanner = true;
        bannerPos = pos;
        if(mBannerFrameLayout != null){
            // View changes must run on the UI thread, and showBanner may be called from other
            // threads.
            JSBridge.mMainActivity.runOnUiThread(()->{
                //1 left, 0 center, otherwise right
                if(pos == 1){
                    mBannerFrameLayout.setLayoutParams(layout_left());
                    mBannerFrameLayout.setVisibility(View.VISIBLE);
                } else if(pos == 0){
                    mBannerFrameLayout.setLayoutParams(layout_center());
                    mBannerFrameLayout.setVisibility(View.VISIBLE);
                } else {
                    mBannerFrameLayout.setLayoutParams(layout_right());
                    mBannerFrameLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Clearing the flag keeps a banner that reloads later hidden; the wrapper is set GONE on the
     * calling thread.
     */
    public static void hideBanner(){
        isShowingBanner = false;
        if(mBannerFrameLayout != null)
            mBannerFrameLayout.setVisibility(View.GONE);
    }

    /**
     * Only close and reward are passed to JS. A reward triggers the JS complete call, and a close
     * triggers the JS close call, so JS can tell a finished video from one closed without a
     * reward.
     */
    public static void initRewardVideo() {
        RewardedVideoAd.setAdListener(new RewardedVideoListener() {

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean b) {
                Log.e(TAG, "onRewardedVideoAvailabilityChanged: " + b);
            }

            @Override
            public void onRewardedVideoAdStarted(Scene scene) {

            }

            @Override
            public void onRewardedVideoAdShowFailed(Scene scene, Error error) {
                Log.e(TAG, "onRewardedVideoAdShowFailed: " + error.getErrorCode() + " " + error.getErrorMessage());
            }

            @Override
            public void onRewardedVideoAdShowed(Scene scene) {

            }

            @Override
            public void onRewardedVideoAdClicked(Scene scene) {

            }

            @Override
            public void onRewardedVideoAdClosed(Scene scene) {
                JSBridge.nativeCallJs_VideoClose();
            }

            @Override
            public void onRewardedVideoAdEnded(Scene scene) {

            }

            @Override
            public void onRewardedVideoAdRewarded(Scene scene) {
                JSBridge.nativeCallJs_VideoComplete();
            }

        });
    }

    /**
     * Of the interstitial events, only closing is forwarded to JS; the others are ignored.
     */
    public static void initInterstitialAd() {
        InterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialAdAvailabilityChanged(boolean b) {

            }

            @Override
            public void onInterstitialAdShowFailed(Scene scene, Error error) {

            }

            @Override
            public void onInterstitialAdShowed(Scene scene) {

            }

            @Override
            public void onInterstitialAdClicked(Scene scene) {

            }

            @Override
            public void onInterstitialAdClosed(Scene scene) {
                JSBridge.nativeCallJS_InterstitialClose();
            }
        });
    }

    /**
     * When no video is ready, JS is told at once through nativeCallJs_isReady(false). Otherwise
     * the result arrives later through the listener set in initRewardVideo.
     */
    public static void showRewardVideoAd(){
        if (RewardedVideoAd.isReady()) {
            RewardedVideoAd.showAd();
        } else {
            JSBridge.nativeCallJs_isReady(false);
        }
    }

    /**
     * When no interstitial is ready, a toast is shown to the user and JS is not notified.
     */
    public static void interstitialAdShow() {
        if (InterstitialAd.isReady()) {
            InterstitialAd.showAd();
        } else {
            TToast.show("暂无插屏，请稍后再试");
        }
    }

    /**
     * Passes the host activity's resume to the SDK; onPause below does the same for pause.
     */
    public static void onResume(Activity activity){
        OmAds.onResume(activity);
    }

    public static void onPause(Activity activity){
        OmAds.onPause(activity);
    }
}
