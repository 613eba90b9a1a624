/*
 * Exercises the remaining bridge calls the script makes: splash styling and progress, vibration,
 * crash reporting, links, the clipboard, app info, the hide/show timing, and the network check
 * with its settings dialog. Bridge calls that touch views post their work, so each check of the
 * screen idles the main looper first. Assertions read SplashDialog's package-visible views and the
 * lines StartedApp records.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import layaair.game.config.config;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class BridgeTest extends StartedApp {
    @Test
    public void scriptDrivesTheLoadingSplash() throws Exception {
        start();
        SplashDialog splash = MainActivity.mSplashDialog;
        JSBridge.bgColor("#202040");
        JSBridge.setFontColor("#ffffff");
        JSBridge.setTips(new JSONArray("[\"Aim well\",\"Reload\"]"));
        // A fractional progress is cut to its whole part: 42.7 shows as 42%.
        JSBridge.loading(42.7);
        shadowOf(Looper.getMainLooper()).idle();
        // The colour bgColor set is read back from the layout's ColorDrawable.
        assertEquals(Color.parseColor("#202040"), ((ColorDrawable) splash.mLayout.getBackground()).getColor());
        assertEquals(Color.WHITE, splash.mTipsView.getCurrentTextColor());
        assertEquals("Aim well\nReload", splash.mTipsView.getText().toString());
        assertEquals("42%", splash.mPercentView.getText().toString());
        JSBridge.showTextInfo(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, splash.mPercentView.getVisibility());
        assertEquals(View.GONE, splash.mTipsView.getVisibility());
        JSBridge.showTextInfo(true);
        // Both calls run in the same idle: the text is visible again while the splash itself is
        // gone.
        JSBridge.hideSplash();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, splash.mTipsView.getVisibility());
        assertFalse(splash.isShowing());
    }

    @Test
    public void vibratesForTheGivenTime() {
        start();
        JSBridge.vibrate(300);
        // The shadow vibrator records the length of the last vibration.
        assertEquals(300, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void crashOnAnyThreadReachesTheScriptThenTheSystemHandler() throws Exception {
        start();
        // A crash on a thread other than main also reaches the script, as the last script sent.
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        thread.start();
        thread.join();
        assertEquals("RunJS: nativeCallJs_appCrash()", scripts().get(scripts().size() - 1));

        // Joined as ShootApplication joins it, over a known system handler (on a phone: report, end the process).
        Thread.UncaughtExceptionHandler appHandler = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> ended = new ArrayList<>();
        // A recorder stands in as the default handler, so CrashHandler, set up afterwards, hands
        // on to it instead of ending the test process.
        Thread.setDefaultUncaughtExceptionHandler((crashed, e) -> ended.add(e));
        new CrashHandler().init(activity.getApplication());
        try {
            Thread again = new Thread(() -> {
                throw new IllegalStateException("boom again");
            });
            again.start();
            again.join();
        } finally {
            // Restores the app's handler so later tests keep the usual crash path.
            Thread.setDefaultUncaughtExceptionHandler(appHandler);
        }
        // The recorder gets exactly the one exception from the second thread.
        assertEquals("[java.lang.IllegalStateException: boom again]", ended.toString());
    }

    @Test
    public void smallBridgeCalls() throws Exception {
        start();
        JSBridge.privacyContent();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // The privacy link opens as a view intent for the page address.
        assertEquals("https://games.cdn.example/privacy/index.html", privacy.getDataString());
        JSBridge.CopyText("hello");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("1.0.10", JSBridge.getAppVersionName());
        // Channel type 0, sub code om, an empty sub channel code (hence the double space) and
        // platform ANDROID.
        assertEquals("0 om  ANDROID", JSBridge.getChannelFuncType() + " " + JSBridge.getProjectSubCode() + " "
                + JSBridge.getProjectSubChannelCode() + " " + JSBridge.InitPlatform());
        JSBridge.MoreGames();
        JSBridge.jsCallNative_weaponLv2();
        assertTrue(logs("MyNative").containsAll(List.of("MoreGames", "jsCallNative_weaponLv2")));

        JSBridge.onHide();
        JSBridge.onShow();
        // Showing right after hiding does not restart the splash.
        assertFalse(logs("MyNative").contains("超过10s,重新开屏"));
        // As if onHide had come 10 s ago.
        Field hidden = JSBridge.class.getDeclaredField("durationTs");
        hidden.setAccessible(true);
        // Moves the recorded hide time back 10 001 ms, just past 10 s, so the next onShow logs the
        // over-10-s message.
        hidden.setLong(null, System.currentTimeMillis() - 10_001);
        JSBridge.onShow();
        assertTrue(logs("MyNative").contains("超过10s,重新开屏"));
    }

    @Test
    public void networkCheckAndSettingsDialog() {
        start();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // With the check off, a missing network still counts as open; with it on, only an active
        // connection does.
        config.GetInstance().m_bCheckNetwork = false;
        assertTrue(activity.isOpenNetwork(activity));
        config.GetInstance().m_bCheckNetwork = true;
        assertFalse(activity.isOpenNetwork(activity));
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(activity.isOpenNetwork(activity));

        activity.settingNetwork(activity, MainActivity.AR_CHECK_UPDATE);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Tapping outside does not close the dialog; one of its buttons must be chosen.
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        // The positive button opens wireless settings for a result, using the request code passed
        // to settingNetwork.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.intent.getAction());
        assertEquals(MainActivity.AR_CHECK_UPDATE, settings.requestCode);

        activity.settingNetwork(activity, MainActivity.AR_CHECK_UPDATE);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
