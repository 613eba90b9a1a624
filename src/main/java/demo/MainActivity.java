/*
 * Runs the game as a full-screen activity that shows the LayaAir GameEngine view. onCreate sets
 * things up in order: it registers itself with JSBridge, shows the splash, hides the navigation
 * bar, builds the engine and sets it as content, handles display cutouts and the WebView data
 * directory, then starts Firebase and the ad and billing helpers. The static splash and Firebase
 * fields are the shared state that JSBridge reads. Pause and resume reach the engine only after
 * isLoad is set; pause, resume and destroy also go to the helper SDKs.
 */
package demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.reflect.Method;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.config.config;

public class MainActivity extends Activity {

    /**
     * Static so that JSBridge's posted runnables can reach it. It is null until onCreate runs.
     */
    public  static SplashDialog mSplashDialog;
    private IPlugin mPlugin = null;
    private IPluginRuntimeProxy mProxy = null;
    /**
     * While this is null, JSBridge.jsCallNative_stats logs nothing.
     */
    public static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Becomes true only at the end of initEngine. The lifecycle callbacks check it before
     * forwarding to mPlugin.
     */
    boolean isLoad = false;
    boolean isExit = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 取消标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 隐藏android系统的状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Set before the engine starts, because JS calls into JSBridge use this reference.
        JSBridge.mMainActivity=this;

        //ADD SPLASH
        mSplashDialog = new SplashDialog(this);
        // Shown before the engine loads, so the JS side can later remove it through
        // JSBridge.hideSplash.
        mSplashDialog.showSplash();
        //END SPLASH
        init();

        // Comes after requestWindowFeature because it calls setContentView. Window features must
        // be requested before content is added.
        initEngine();
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //START:脸黑屏
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
            Log.e(JSBridge.TAG, "判断水滴屏:"+Build.VERSION.SDK_INT);
            // Cutout handling uses layoutInDisplayCutoutMode, which exists only from API 28.
            liuhaiping();
        }else{
            Log.e(JSBridge.TAG, "不是水滴屏，需要自己适配"+ Build.VERSION.SDK_INT);
        }
        //结束:脸黑屏

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // In a secondary process such as "pkg:remote", WebView stores its data in a directory
            // suffixed with that process name. This keeps it out of the main process's directory.
            String processName = Application.getProcessName();
            String packageName = getPackageName();
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        //add GA

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // These helpers are started after Firebase, once the activity, splash and engine are set
        // up.
        OMUtil.init(this);
        GPUtil.init(this);
        BillingHandler.getIns().init(this);
    }

    /**
     * 脸黑屏处理
     */
    private void liuhaiping(){
        // Makes the layout full-screen and uses SHORT_EDGES, so content extends into the cutout
        // area along the short edges.
        Window window=getWindow();
        //延伸显示区域到刘海
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        |View.SYSTEM_UI_FLAG_FULLSCREEN);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        WindowManager.LayoutParams lp = window.getAttributes();
        //让应用主窗口延伸到刘海区
        lp.layoutInDisplayCutoutMode
                = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        window.setAttributes(lp);
    }

    private void init(){
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (checkDeviceHasNavigationBar()) {
                Window window = this.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                window.setAttributes(params);
            }
        }

    }

    /*判断有没有导航栏*/
    public boolean checkDeviceHasNavigationBar() {
        // Starts from the framework resource config_showNavigationBar, or false if that resource
        // is missing. The emulator property qemu.hw.mainkeys then overrides it: "1" means hardware
        // keys (false), "0" forces true, and any other value keeps the resource result.
        boolean hasNavigationBar = false;
        Resources rs = getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // 检查用虚拟功能键的手机
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // get is static, so the receiver passed to invoke is ignored.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                // 检查有导航键的手机
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasNavigationBar;
    }

    @Override
    /**
     * Activity获取到焦点后隐藏android自带虚拟键盘
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // when hasFocus is true, hiding it
        if (hasFocus) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 初始化引擎
     */
    public void initEngine() {
        mProxy = new RuntimeProxy(this);
        mPlugin = new GameEngine(this);

        // The runtime proxy and options must be set before game_plugin_init. The view is available
        // only after init.
        mPlugin.game_plugin_set_runtime_proxy(mProxy);

        mPlugin.game_plugin_set_option("localize", "true");
        mPlugin.game_plugin_set_option("gameUrl","http://stand.alone.version/index.js");

        mPlugin.game_plugin_init(3);

        View layout = mPlugin.game_plugin_get_view();

        setContentView(layout);

        // Set last, so lifecycle forwarding starts only once the engine view is attached.
        isLoad = true;
    }
    /**
     * 是否网络已连接
     *
     * @param context
     * @return
     */
    public boolean isOpenNetwork(Context context) {
        // When the engine config turns network checking off, this reports connected without asking
        // the system.
        if (!config.GetInstance().m_bCheckNetwork){
            return true;
        }

        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // 有可能手机状态呈现待机或是彻底掉电状态而导致查看不了的一个null
        if (connManager.getActiveNetworkInfo() == null) {
            return false;
        }
        return connManager.getActiveNetworkInfo().isAvailable()
                && connManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Request code used to recognise the settings screen's result when passed as AR.
     */
    public static final int AR_CHECK_UPDATE = 1;

    /**
     * 判断是否打开了网络，显示一个设置response
     *
     * @param context
     * @param AR
     *            activity标识，便于将结果返回到该activity
     */
    public void settingNetwork(final Context context, final int AR) {
        // Yes opens the wireless settings with startActivityForResult(AR). No cancels the dialog
        // and finishes the activity. A touch outside the dialog cannot dismiss it.
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("连接失败，请检查网络或与开发商联系").setMessage("是否对网络进行设置?");
        alert.setPositiveButton("是", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // 判断手机系统的版本！如果API大于10 就是3.0或以上版本
                try {
                    Intent intent;
                    // VERSION.SDK is a string, so "28" is parsed to 28, which is above 10 and
                    // chooses ACTION_WIRELESS_SETTINGS. Older releases use the explicit settings
                    // component.
                    if (Integer.valueOf(android.os.Build.VERSION.SDK) > Build.VERSION_CODES.GINGERBREAD_MR1) {
                        intent = new Intent(
                                android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                    } else {
                        intent = new Intent();
                        ComponentName comp = new ComponentName(
                                "com.android.settings",
                                "com.android.settings.WirelessSettings");
                        intent.setComponent(comp);
                        intent.setAction("android.intent.action.VIEW");
                    }
                    ((Activity) context).startActivityForResult(intent, AR);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        alert.setNegativeButton("否", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
                ((Activity) context).finish();
            }
        });

        AlertDialog ad = alert.create();
        ad.setCanceledOnTouchOutside(false);
        ad.show();
    }

    protected void onPause() {
        super.onPause();
        // Guarded by isLoad, so a pause before the engine exists only reaches OMUtil.
        if (isLoad) mPlugin.game_plugin_onPause();

        OMUtil.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        if (isLoad) mPlugin.game_plugin_onResume();

        OMUtil.onResume(this);
    }

    protected void onDestroy() {
        super.onDestroy();

        if (isLoad) mPlugin.game_plugin_onDestory();

        // The engine is told first, then UmengUtil, while pause and resume go to OMUtil instead.
        UmengUtil.onDestroy(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        // Every key, including Back, gets the default Activity handling.
        return super.onKeyDown(keyCode, event);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
