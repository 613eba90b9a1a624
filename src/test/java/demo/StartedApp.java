/*
 * Each test gets a MainActivity controller that is built but not yet created, so the test can
 * arrange state before start() runs the lifecycle. After each test the RxJava schedulers restart,
 * so work scheduled by one test does not run into the next. The helpers read Robolectric's
 * captured log by tag, and let real time pass before idling the main looper.
 */
package demo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The app as a phone starts it: Robolectric has made ShootApplication; setup() brings MainActivity
 * through create, start and resume. Statics are put back as a new process has them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StartedApp {
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void newProcess() {
        StorageUtils.sharedPreferences = null;
        OMUtil.mBannerFrameLayout = null;
        JSBridge.isFromPay = JSBridge.isLoadOk = JSBridge.isBuDanOK = JSBridge.isEnterToMainScene = false;
        controller = Robolectric.buildActivity(MainActivity.class);
        activity = controller.get();
    }

    @After
    public void endTimers() {
        Schedulers.shutdown();
        Schedulers.start();
    }

    void start() {
        controller.setup();
    }

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** The scripts the native side sent to the game. */
    static List<String> scripts() {
        return logs("ConchJNI");
    }

    /** Lets the app's timers run on real time, then carries out what they posted. */
    static void waitSeconds(double seconds) throws InterruptedException {
        // The cast truncates toward zero, so 1.5 gives 1500 ms and 0.0015 gives 1 ms. Timers on
        // RxJava's threads fire during the sleep, and what they post to the main looper runs at
        // the idle below.
        Thread.sleep((long) (seconds * 1000));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
