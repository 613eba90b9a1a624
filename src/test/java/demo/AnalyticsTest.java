/*
 * Checks that script events, player ids, install reports and conversion data reach the analytics
 * services, by reading the lines StartedApp's logs() records for each service.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.umeng.commonsdk.UMConfigure;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AnalyticsTest extends StartedApp {
    /**
     * The trailing space keeps one event from matching another that merely starts with its name,
     * such as level_up against level_upgrade.
     */
    private static List<String> firebase(String event) {
        return logs("FirebaseAnalytics").stream().filter(line -> line.startsWith("logEvent " + event + " "))
                .collect(Collectors.toList());
    }

    @Test
    public void scriptEventsReachFirebaseAndAppsFlyer() {
        start();
        JSBridge.jsCallNative_logEvent("level_up", "{\"lv\":3,\"boss\":true}");
        JSBridge.jsCallNative_logEvent("level_down", "not json");
        // A JSON object becomes a Bundle for Firebase and a map for AppsFlyer; a payload that is
        // not JSON sends nothing to Firebase.
        assertEquals(List.of("logEvent level_up Bundle[{lv=3, boss=true}]"), firebase("level_up"));
        assertTrue(logs("AppsFlyer").contains("logEvent level_up {boss=true, lv=3} key YOUR_APPSFLYER_DEV_KEY"));
        assertEquals(List.of(), firebase("level_down"));
    }

    @Test
    public void umidBecomesThePlayerIdOnAFreshInstall() throws Exception {
        start();
        JSBridge.NotifyNativeEnterGame();
        // Gives the app's delayed UMID lookup time to finish before the id is checked.
        waitSeconds(5);
        String umid = UMConfigure.getUMIDString(RuntimeEnvironment.getApplication());
        assertFalse(umid.isEmpty());
        assertEquals(umid, StorageUtils.get("openId"));
        // The script first gets an empty id and then the UMID once it is known, and the UMID also
        // becomes the ad user id.
        assertTrue(scripts().contains("RunJS: setOpenId('')"));
        assertTrue(scripts().contains("RunJS: setOpenId('" + umid + "')"));
        assertTrue(logs("OmAds").contains("setUserId " + umid));
    }

    @Test
    public void storedPlayerIdIsKept() throws Exception {
        // Saved before start, so the app finds an id already stored and must keep it.
        StorageUtils.save("openId", "stored-id");
        start();
        waitSeconds(4);
        assertEquals("stored-id", StorageUtils.get("openId"));
        assertTrue(scripts().contains("RunJS: setOpenId('stored-id')"));
    }

    @Test
    public void firstStartIsReportedOncePerInstall() {
        // Supplies the install referrer for this start only; clearing it in finally keeps later
        // tests free of it.
        System.setProperty("installReferrer", "utm_source=test&utm_medium=cpc");
        try {
            start();
        } finally {
            System.clearProperty("installReferrer");
        }
        String report = firebase("first_start").get(0);
        // The report carries the app version, the raw referrer, its utm fields in the form
        // asserted here, the install time and the player id.
        assertTrue(report, report.contains("version=1.0.10") && report.contains("referrerUrl=utm_source=test&utm_medium=cpc")
                && report.contains("utm_source=utm_source=test") && report.contains("utm_medium=utm_medium=cpc")
                && report.contains("appInstallTime=") && report.contains("openId="));
        // A second activity start in the same install sends no second first_start.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, firebase("first_start").size());
    }

    @Test
    public void conversionDataReachesFirebase() {
        start();
        assertEquals(List.of("logEvent Conversion Bundle[{is_first_launch=true, from=Organic}]"), firebase("Conversion"));
        AppsFlyerUtil.init(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        // Initialising AppsFlyer again reports the same conversion with is_first_launch false.
        assertEquals("logEvent Conversion Bundle[{is_first_launch=false, from=Organic}]", firebase("Conversion").get(1));
    }
}
