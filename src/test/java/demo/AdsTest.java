/*
 * Drives the ad bridge calls the game script makes and checks what the app sends back to the
 * script, how the banner is laid out and which ad events are logged. Tests that call only
 * controller.create() see the app before the later lifecycle steps, and so before its ads are
 * initialised.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AdsTest extends StartedApp {
    @Test
    public void rewardedVideoRewardsThenCloses() {
        start();
        JSBridge.watchVideo("revive", 1);
        // Order matters: the reward reaches the script before the close.
        assertEquals(List.of("RunJS: nativeCallJs_VideoComplete()", "RunJS: nativeCallJs_VideoClose()"), scripts());
    }

    @Test
    public void noAdIsReadyBeforeTheAdsAreInitialised() {
        controller.create();
        JSBridge.watchVideo("revive", 1);
        // With no ad loaded, the rewarded request answers only isReady('false'), and no reward or
        // close follows.
        assertEquals(List.of("RunJS: nativeCallJs_isReady('false')"), scripts());
        JSBridge.jsCallNative_ShowInterstitialAd();
        // Runs what was posted to the main looper, where the toast is made, before reading it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暂无插屏，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerShowsAtEachPositionAndHides() {
        start();
        // Expected banner margins: position 1 gives 140, position 0 gives 0 and centred
        // horizontally, and position 2 gives 100 plus half the screen width, e.g. 260 on a
        // 320-pixel-wide screen.
        int half = activity.getResources().getDisplayMetrics().widthPixels / 2;
        JSBridge.jsCallNative_ShowBanner(1);
        assertBanner(140, Gravity.BOTTOM);
        JSBridge.jsCallNative_ShowBanner(0);
        assertBanner(0, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        JSBridge.jsCallNative_ShowBanner(2);
        assertBanner(100 + half, Gravity.BOTTOM);
        JSBridge.jsCallNative_HideBanner();
        assertEquals(View.GONE, OMUtil.mBannerFrameLayout.getVisibility());
    }

    @Test
    public void bannerAskedBeforeItLoadsShowsWhenLoaded() {
        controller.create();
        JSBridge.jsCallNative_ShowBanner(1);
        // A banner asked for during create is shown once the later lifecycle steps load it, at the
        // position first requested.
        controller.start().resume().visible();
        assertBanner(140, Gravity.BOTTOM);
        assertEquals("AD", ((TextView) OMUtil.mBannerFrameLayout.getChildAt(0)).getText().toString());
    }

    private void assertBanner(int leftMargin, int gravity) {
        // Banner changes are posted to the main looper, so it is idled before the layout is read.
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) OMUtil.mBannerFrameLayout.getLayoutParams();
        assertEquals(View.VISIBLE, OMUtil.mBannerFrameLayout.getVisibility());
        assertEquals(leftMargin, params.leftMargin);
        assertEquals(gravity, params.gravity);
    }

    @Test
    public void interstitialClosesBackToTheScript() {
        start();
        JSBridge.jsCallNative_ShowInterstitialAd("pause");
        JSBridge.jsCallNative_ShowInterstitialAd();
        // Both forms of the call, with and without an argument, report one close each.
        assertEquals(List.of("RunJS: nativeCallJS_InterstitialClose()", "RunJS: nativeCallJS_InterstitialClose()"), scripts());
    }

    @Test
    public void splashAdLoadsAndShowsAfterInit() {
        start();
        assertTrue(logs("MyNative").contains("onSplashAdLoaded"));
        // The splash ad is shown exactly once, under OMUtil.splashId.
        assertEquals(List.of("showAd " + OMUtil.splashId), logs("SplashAd"));
    }

    @Test
    public void adMobTestLoadsAndShowsAnInterstitial() {
        start();
        TestAdMobAd.test(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logs("MyNative").containsAll(List.of("test: false", "onAdLoaded")));
        // The interstitial from TestAdMobAd is both shown and dismissed, in that order.
        assertEquals(List.of("The ad was shown.", "The ad was dismissed."), logs("TAG"));
    }
}
