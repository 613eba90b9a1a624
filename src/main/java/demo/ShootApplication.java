/*
 * Application subclass that stores itself in a static field for StorageUtils, runs Umeng's preInit
 * before init, initializes AppsFlyer, starts a 2 s poll and installs a crash handler.
 */
package demo;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class ShootApplication extends Application {

    public static final String TAG = "MyNative";
    /**
     * Null until onCreate runs; StorageUtils reads it to open its preferences.
     */
    public static Application context = null;
    @Override
    public void onCreate() {
        super.onCreate();
        context = this;

        UmengUtil.preInit(this);
        UmengUtil.init(this);

        AppsFlyerUtil.init(this);


        // The poll runs for the whole process. Once the main activity exists and the main scene is
        // entered, it sets isInit on the UI thread, after which each tick only re-checks the
        // flags.
        Observable.interval(2, TimeUnit.SECONDS).subscribe(v->{
            if(JSBridge.mMainActivity == null) return;

            if(!isInit && JSBridge.isEnterToMainScene){
                JSBridge.mMainActivity.runOnUiThread(()->{
                    try {
                        Log.e(TAG,"LOADBANNER");
                        isInit = true;
                    } catch (Exception e){
                       e.printStackTrace();
                    }
                });
            }
        });
        new CrashHandler().init(this);
    }

    private static boolean isInit = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed in attachBaseContext so classes in secondary dex files load
        // before onCreate runs.
        MultiDex.install(base);
    }
}
