/*
 * Shows short toasts through the application's static context, so any thread can call it without
 * holding an activity.
 */
package util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import demo.ShootApplication;

public class TToast {
    /**
     * A short toast of the text, always made on the main thread.
     */
    public static void show(String text) {
        // On the main thread the toast is shown at once; from any other thread it is posted to the
        // main looper and shown there.
        Runnable toast = () -> Toast.makeText(ShootApplication.context, text, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }
}
