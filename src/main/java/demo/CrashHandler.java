/*
 * Reports an app crash to the JavaScript side, then passes the exception on to whatever default
 * handler was installed before init, so normal crash handling still follows.
 */
package demo;

import android.content.Context;

public class CrashHandler  implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler mDefaultCrashHandler;
    private Context mContext;

    public void init(Context context) {
        // The previous handler is captured before this one replaces it, so it can be chained.
        mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        this.mContext = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        JSBridge.nativeCallJs_appCrash();
        if (mDefaultCrashHandler != null) {
            mDefaultCrashHandler.uncaughtException(thread, throwable);
        }
    }
}
