/*
 * Gets the vibrator system service from the activity and starts one vibration of the given length.
 */
package demo;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

public class VibratorHelp {
    /**
     * 手机震动 for the given milliseconds (fractions are dropped).
     */
    public static void Vibrate(Activity activity, double time) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The cast rounds toward zero: 300.9 gives 300 ms, and anything below 1 gives 0.
        vibrator.vibrate((long) time);
    }
}
