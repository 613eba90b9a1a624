/*
 * main installs a last-resort uncaught exception handler, runs the single Session test through
 * JUnitCore so that Robolectric hosts the app, and turns the JUnit result into the exit code.
 * Session starts a daemon reader that moves trimmed, non-blank input lines onto a queue and adds
 * END when input runs out. The test thread polls that queue, runs each line as a bridge call,
 * idles the main looper after every poll, and prints the screen summary whenever it changes. After
 * END it keeps looping for 4 s so that delayed work the app posted still runs.
 */
package demo;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start (mvn -q test-compile exec:java): ShootApplication, then MainActivity through create,
 * start and resume under Robolectric, as on a phone. Then it plays the game script's part: each line
 * of standard input is a bridge call as the script makes it, e.g. loading(42) or
 * setTips(["Aim well","Reload"]), run on the static method of JSBridge of that name and number of
 * arguments. It prints what a call returns, the scripts sent to the game (ConchJNI) and the app's log.
 */
public class Start {
    public static void main(String[] args) {
        // Sends Robolectric's logging to standard output, alongside the printed calls.
        System.setProperty("robolectric.logging", "stdout");
        // Android's own last handler, which the app's crash handler hands on to: it ends the process.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.out.println("process ended by " + e);
            System.exit(1);
        });
        Result result = JUnitCore.runClasses(Session.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit code is 0 only when Session passed; any failures have been printed above.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        /**
         * Group 1 is the method name and group 2 everything between the first opening and the last
         * closing bracket, with an optional semicolon after: loading(42); gives loading and 42.
         */
        private static final Pattern CALL = Pattern.compile("(\\w+)\\s*\\((.*)\\)\\s*;?");
        /**
         * Put on the queue once input ends, to start the final countdown.
         */
        private static final String END = "";

        @Test
        public void run() throws Exception {
            // Brings MainActivity through create, start, resume and visible before any input is
            // read.
            Robolectric.buildActivity(MainActivity.class).setup();
            BlockingQueue<String> lines = new LinkedBlockingQueue<>();
            // Reading on its own thread lets this thread keep idling the looper while it waits for
            // input.
            Thread reader = new Thread(() -> {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                    for (String line; (line = in.readLine()) != null; ) {
                        if (!line.isBlank()) lines.add(line.trim());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                lines.add(END);
            });
            // Daemon, so a reader still blocked on input never keeps the JVM alive.
            reader.setDaemon(true);
            reader.start();
            // The main looper keeps running while input is awaited and for a few seconds after it
            // ends, so that what the app's timers post is carried out.
            long end = Long.MAX_VALUE;
            String shown = screen();
            System.out.println("screen: " + shown);
            while (System.currentTimeMillis() < end) {
                // The 100 ms wait keeps the looper idled about ten times a second even when no
                // input comes.
                String line = lines.poll(100, TimeUnit.MILLISECONDS);
                if (END.equals(line)) {
                    // From here the loop runs for 4000 ms more.
                    end = System.currentTimeMillis() + 4000;
                } else if (line != null) {
                    call(line);
                }
                try {
                    // Runs the tasks now due on the main looper.
                    ShadowLooper.idleMainLooper();
                } catch (RuntimeException e) {
                    // Uncaught on the main thread, as on a phone: it reaches the app's crash handler.
                    System.out.println("main thread: " + e);
                    // Hands the exception to the current default handler, as if the main thread
                    // had died of it; the loop goes on unless that handler ends the process.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
                String screen = screen();
                // Printed only on change, so the output shows each screen state once.
                if (!screen.equals(shown)) {
                    shown = screen;
                    System.out.println("screen: " + shown);
                }
            }
        }

        /** What a person would see over the game view: the loading splash and the banner. */
        private static String screen() {
            SplashDialog splash = MainActivity.mSplashDialog;
            // When the percent view is hidden, the text part is just "text hidden"; otherwise it
            // is the percent followed by the tip lines.
            String text = splash.mPercentView.getVisibility() != View.VISIBLE ? "text hidden"
                    : splash.mPercentView.getText() + " " + Arrays.toString(splash.mTipsView.getText().toString().split("\n"));
            // The banner frame may not exist yet, so null counts as no banner.
            String banner = OMUtil.mBannerFrameLayout == null || OMUtil.mBannerFrameLayout.getVisibility() != View.VISIBLE
                    ? "no banner" : "banner at left margin "
                    + ((FrameLayout.LayoutParams) OMUtil.mBannerFrameLayout.getLayoutParams()).leftMargin;
            // Masking with 0xFFFFFF drops the alpha so colours print as six hex digits: opaque
            // white, 0xFFFFFFFF, prints as FFFFFF.
            return (splash.isShowing() ? String.format("splash %s, text #%06X on #%06X", text,
                    splash.mPercentView.getCurrentTextColor() & 0xFFFFFF,
                    ((ColorDrawable) splash.mLayout.getBackground()).getColor() & 0xFFFFFF) : "game") + "; " + banner;
        }

        private static void call(String line) {
            System.out.println("> " + line);
            Matcher call = CALL.matcher(line);
            try {
                // A line that is not name(arguments) is reported and skipped.
                if (!call.matches()) {
                    System.out.println("not a call: write name(arguments)");
                    return;
                }
                String name = call.group(1);
                // Wrapping the arguments in brackets parses them as one JSON array:
                // setTips(["a","b"]) gives a single array argument, and empty brackets give none.
                JSONArray args = new JSONArray("[" + call.group(2) + "]");
                Method method = null;
                // Only public static methods with the same name and argument count qualify; if
                // several match, the last one in getMethods order is used.
                for (Method candidate : JSBridge.class.getMethods()) {
                    if (candidate.getName().equals(name) && candidate.getParameterCount() == args.length()
                            && Modifier.isStatic(candidate.getModifiers())) {
                        method = candidate;
                    }
                }
                if (method == null) {
                    System.out.println("unknown bridge call: " + name + " with " + args.length() + " arguments");
                    return;
                }
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    // Each argument is converted by its parameter's type: double, boolean and
                    // JSONArray have their own readers, and every other type gets a string, or
                    // null for a JSON null.
                    values[i] = types[i] == double.class ? args.getDouble(i)
                            : types[i] == boolean.class ? args.getBoolean(i)
                            : types[i] == JSONArray.class ? args.getJSONArray(i)
                            : args.isNull(i) ? null : args.getString(i);
                }
                Object result = method.invoke(null, values);
                // Only non-void calls print a result; void calls show just their effects and the
                // scripts.
                if (method.getReturnType() != void.class) {
                    System.out.println("returned: " + result);
                }
            } catch (InvocationTargetException e) {
                System.out.println(line + " threw " + e.getCause());
            } catch (Exception e) {
                System.out.println(line + " failed: " + e);
            }
        }
    }
}
