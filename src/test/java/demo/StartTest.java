/*
 * Checks one full lifecycle of the app: what starting sets up in the SDKs, the engine and the
 * window; how pause, resume and focus are passed on; and what destroying reports. A second test
 * covers the navigation-bar check, which is driven by a system property.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

public class StartTest extends StartedApp {
    @Test
    public void startsAndPassesTheLifecycleOn() {
        start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof ShootApplication);
        assertTrue(logs("Umeng").contains("init YOUR_UMENG_APP_KEY shoot_om"));
        assertTrue(logs("AppsFlyer").contains("logEvent enter_game null key YOUR_APPSFLYER_DEV_KEY"));
        assertTrue(MainActivity.mSplashDialog.isShowing());
        // The engine starts in local mode with the packaged script's address.
        assertTrue(logs("GameEngine").contains("option localize=true"));
        assertTrue(logs("GameEngine").contains("option gameUrl=http://stand.alone.version/index.js"));
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("FrameLayout", content.getClass().getSimpleName());
        WindowManager.LayoutParams window = activity.getWindow().getAttributes();
        assertTrue((window.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((window.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Fullscreen, screen kept on, and drawing into display cut-outs on the short edges.
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, window.layoutInDisplayCutoutMode);
        assertTrue(logs("OmAds").contains("init YOUR_OPENMEDIATION_APP_KEY preload [INTERSTITIAL, REWARDED_VIDEO]"));
        assertTrue(logs("MyNative").contains("onInstallReferrerSetupFinished: 0"));
        // Both the referrer setup and the billing setup answered with code 0.
        assertTrue(logs("MyNative").contains("onBillingSetupFinished:0   "));

        controller.pause();
        assertTrue(logs("GameEngine").contains("onPause"));
        assertTrue(logs("OmAds").contains("onPause demo.MainActivity"));
        controller.resume();
        // Two resumes: one from starting and one after the pause just before.
        assertEquals(2, logs("GameEngine").stream().filter("onResume"::equals).count());
        // Gaining focus is when the navigation bar is hidden with sticky immersive mode.
        activity.onWindowFocusChanged(true);
        int ui = activity.getWindow().getDecorView().getSystemUiVisibility();
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY,
                ui & (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY));
        controller.pause().stop().destroy();
        assertTrue(logs("GameEngine").contains("onDestory"));
        // Destroy ends with Umeng's process-kill report.
        assertTrue(logs("Umeng").contains("onKillProcess, pages AUTO"));
    }

    @Test
    public void navigationBarFollowsTheMainKeysProperty() {
        // "0" means the device has a navigation bar, so starting sets the immersive flags on the
        // window.
        ShadowSystemProperties.override("qemu.hw.mainkeys", "0");
        start();
        assertTrue(activity.checkDeviceHasNavigationBar());
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY,
                activity.getWindow().getAttributes().systemUiVisibility);
        // The property is read again on each check, so changing it after start flips the answer.
        ShadowSystemProperties.override("qemu.hw.mainkeys", "1");
        assertFalse(activity.checkDeviceHasNavigationBar());
    }
}
