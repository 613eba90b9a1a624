/*
 * Connects the game's JavaScript runtime to Android through static methods. Calls from JS post
 * splash-screen updates to the main thread, send ad and banner requests to OMUtil, send purchases
 * to BillingHandler and log analytics to Firebase and AppsFlyer. Calls back into JS build a script
 * string and run it with ConchJNI.RunJS. Every method that touches mMainActivity needs
 * MainActivity.onCreate to have set it first. The flags isFromPay, isLoadOk and isBuDanOK decide
 * whether a purchase result goes to JS at once or waits for a 5-second poll that fires after
 * NotifyNativeEnterGame.
 */
package demo;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import layaair.game.browser.ConchJNI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSBridge {
    final public static String baseUrl = ""; // SDK接口地址
    final public static String TAG = "MyNative";
    /**
     * Set to true by jsCallNative_buyItem and never reset in this class. nativeCallJs_payResult
     * reads it to choose between sending the result at once and the delayed replay.
     */
    public static boolean isFromPay = false;  //是否从购买返回的队列
    /**
     * Bound to the main looper, so the posted splash updates run on the UI thread whatever thread
     * the JS call arrives on.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());
    /**
     * Assigned in MainActivity.onCreate. The methods that use it assume it is already non-null.
     */
    public static Activity mMainActivity = null;
    public static boolean isInVideoing=false;  //标记是否在看视频
    public static boolean isEnterToMainScene=false; //是否进入主场景(由js调用java函数)
    /**
     * Set only by a banner request for position 0 and cleared by jsCallNative_HideBanner.
     */
    public static boolean isBannerNeedShow=false; //标记是否需要显示banner

    /**
     * Starts at class-load time and is reset by onHide. onShow measures the time since this value.
     */
    private static long durationTs=System.currentTimeMillis();//记录一个时间，用于超过某个时间重新开屏
    /**
     * Shared by every delayed payment poll. Once one poll sends its result, this flag stops all
     * the polls from sending again.
     */
    public static boolean isBuDanOK=false; //是否已经补单
    /**
     * Set by NotifyNativeEnterGame. Delayed payment results wait until it is true.
     */
    public  static boolean isLoadOk=false;

    public static void hideSplash() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.dismissSplash();
            }
        });
    }

    /**
     * The color must be a string that Color.parseColor accepts, such as "#FF0000". It is parsed
     * inside the posted runnable, on the main thread.
     */
    public static void setFontColor(String color) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.setFontColor(Color.parseColor(color));
            }
        });
    }

    /**
     * Copies the JS array into a String[] in the same order. If a JSONException occurs, it is
     * printed and the tips are not applied.
     */
    public static void setTips(final JSONArray tips) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String[] tipArray = new String[tips.length()];
                    for (int i = 0; i < tips.length(); i++) {
                        tipArray[i] = tips.getString(i);
                    }
                    MainActivity.mSplashDialog.setTips(tipArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void bgColor(String color) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.setBackgroundColor(Color.parseColor(color));
            }
        });
    }

    /**
     * The cast drops the fraction, so 42.9 shows as 42.
     */
    public static void loading(double percent) {

        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.setPercent((int) percent);
            }
        });
    }
    public static void showTextInfo(boolean show){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.showTextInfo(show);
            }
        });

    }

    /**
     * 手机震动
     * @param time
     */
    public static void vibrate(double time) {
        // Delegates to VibratorHelp with the activity as context; time is passed through
        // unchanged.
        VibratorHelp.Vibrate(mMainActivity, time);
    }

    /**
     * js调用log event
     */
    public static void jsCallNative_logEvent(String eventid, String paramsJson) {
        // Parses paramsJson as a flat object and reads each value with getString, so {"level":3}
        // becomes level -> "3". The map then goes to jsCallNative_stats. If the JSON is malformed,
        // the exception is caught silently and no event is logged.
        Log.e(TAG, "jsCallNative_logEvent: " + eventid + " " + paramsJson);
        try {
            JSONObject jsonObject = new JSONObject(paramsJson);
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = jsonObject.getString(key);
                map.put(key, value);
            }
            jsCallNative_stats(eventid, map);
        } catch (Exception e) {
        }
    }

    /**
     * //通知js是否准备好
     */
    public static void nativeCallJs_isReady(boolean isReady){
        // The boolean is placed inside quotes, so JS receives the string 'true' or 'false' and not
        // a boolean.
        ConchJNI.RunJS("nativeCallJs_isReady('" + isReady + "')");
    }

    /**
     * //通知js广告状况
     * @param videoStatus
     */
    public static void nativeCallJs_chopOnly_nowVideoStatus(boolean videoStatus){
        ConchJNI.RunJS("nativeCallJs_chopOnly_nowVideoStatus('" + videoStatus + "')");
    }

    /**
     * 下发openid
     * @param openId
     */
    public static void setOpenId(String openId){
        // The id is inserted as-is between single quotes, so "abc" becomes setOpenId('abc').
        ConchJNI.RunJS("setOpenId('" + openId + "')");
    }


    public static String getAppVersionName() {
        // 返回当前程序版本名
        String versionName = null;
        try {
            versionName = mMainActivity.getPackageManager().getPackageInfo(
                    mMainActivity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }

        // Returns null when the package lookup throws.
        return versionName;
    }

    /**
     * 看视频
     * @param placement 标记
     */
    public static void watchVideo(String placement,double d) {
        Log.e(TAG, "watchVideo:" + placement);
        // The ad is shown on the UI thread; placement is only logged.
        mMainActivity.runOnUiThread(() -> OMUtil.showRewardVideoAd());
    }

    /**
     * 返回权益给js
     */
    public static void nativeCallJs_VideoComplete(){
        ConchJNI.RunJS("nativeCallJs_VideoComplete()");
    }
    /**
     * 关闭视频
     */
    public static void nativeCallJs_VideoClose(){
        ConchJNI.RunJS("nativeCallJs_VideoClose()");
    }

    /**
     * 隐藏banner
     */
    public static void jsCallNative_HideBanner(){
        Log.e(TAG, "jsCallNative_HideBanner");
        mMainActivity.runOnUiThread(() -> {
            try {
                // The flag is cleared before hideBanner, so it stays false even if hiding throws.
                isBannerNeedShow=false;
                OMUtil.hideBanner();

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public static void jsCallNative_ShowBanner(double position) {
        Log.e(TAG, "jsCallNative_ShowBanner:" + position);
        mMainActivity.runOnUiThread(()->{
            // The double is cut to an int, so 0.7 becomes 0. Only position 0 records that the
            // banner should be shown; other positions show it without setting the flag.
            int pos=(int)position;
            if(pos==0) isBannerNeedShow=true;
            try {
                OMUtil.showBanner( pos);
            }catch (Exception e){
                e.printStackTrace();
            }
        });
    }

    /**
     * 显示插屏广告
     * @param pos
     */
    public static void jsCallNative_ShowInterstitialAd(String pos) {
        Log.e(TAG, "jsCallNative_ShowInterstitialAd:" + pos);
        // Unlike the banner calls, this runs on the caller's thread and not through runOnUiThread.
        OMUtil.interstitialAdShow();
    }

    /**
     * 显示插屏广告
     */
    public static void jsCallNative_ShowInterstitialAd() {
        Log.e(TAG, "jsCallNative_ShowInterstitialAd:");
        OMUtil.interstitialAdShow();
    }

    /**
     * 通知js插屏关闭
     */
    public static void nativeCallJS_InterstitialClose(){
        ConchJNI.RunJS("nativeCallJS_InterstitialClose()");
    }

    public static void jsCallNative_ShowFlotIconAd(double posX,double posY) {
        mMainActivity.runOnUiThread(() -> {
        });
    }

    public static void jsCallNative_HideFlotIconAd() {
        mMainActivity.runOnUiThread(() -> {
        });
    }

    public static void onShow(){
        // Only logs, for example when the app is shown 12000 ms after the last onHide; nothing
        // else happens.
        if(System.currentTimeMillis()-durationTs>10000){
            Log.e(TAG, "超过10s,重新开屏");
        }
    }
    public static void onHide(){
        durationTs=System.currentTimeMillis();
    }
    public static void jsCallNative_stats(String eventId,Map<String, Object > map) {
        Log.i(TAG, "eventid:" + eventId);
        // Both Firebase and AppsFlyer logging are skipped while the Firebase instance is null. The
        // Bundle gets every value turned into text with "" +, while AppsFlyer gets the original
        // map.
        if(MainActivity.mFirebaseAnalytics!=null){
            Bundle bundle = new Bundle();
            for (String key : map.keySet())
            {
                bundle.putString(key, "" + map.get(key));
            }
            MainActivity.mFirebaseAnalytics.logEvent(eventId, bundle);
            AppsFlyerLib.getInstance().logEvent(mMainActivity, eventId,map);
        }

    }

    public static void jsCallNative_weaponLv2() {
        Log.e(TAG, "jsCallNative_weaponLv2");
    }

    public static void privacyContent() {
        Log.e(TAG, "privacyContent");
        Uri uri = Uri.parse("https://games.cdn.example/privacy/index.html");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Opens the privacy page with an ACTION_VIEW intent on the caller's thread.
        mMainActivity.startActivity(intent);
    }

    public static void CopyText(String text) {
        Log.e(TAG, "CopyText:" + text);
        // The clipboard write is done on the UI thread.
        mMainActivity.runOnUiThread(() -> {
            ClipboardManager cmb = (ClipboardManager) mMainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("mail", text));
        });
    }

    /**
     * Fixed values returned to the JS side when it asks for platform and channel information.
     */
    public static String getChannelFuncType() {
        return "0";
    }
    public static String getProjectSubCode() {
        return "om";
    }
    public static String getProjectSubChannelCode() {return "";}
    public static String InitPlatform() {
        return "ANDROID";
    }

    public static void MoreGames() {
        Log.e(TAG, "MoreGames");
    }

    public static void exitGame() {
        // Ends the process at once, so activity callbacks such as onDestroy do not run.
        System.exit(0);
    }
    /**
     * //跳转完成，通知js执行加载
     */
    public static void NotifyNativeEnterGame(){
        Log.e(TAG, "NotifyNativeEnterGame");

        isEnterToMainScene=true;
        // Setting isLoadOk releases any payment result that is waiting for the game to load.
        isLoadOk=true;

        // 每秒下发一次openId，直到取到非空值
        Observable.interval(1, TimeUnit.SECONDS).doOnNext(aLong -> {
            setOpenId(StorageUtils.get("openId"));
        }).takeWhile(data -> StorageUtils.get("openId").equals("")).subscribe();

    }

    /**
     * 通知网页app崩溃
     */
    public static void nativeCallJs_appCrash(){
        ConchJNI.RunJS("nativeCallJs_appCrash()");
    }

    /**
     * 购买
     * @param pid
     */
    public static void jsCallNative_buyItem(String pid) {

        // The flag is set after the billing call, so a result that arrives back synchronously
        // would still take the delayed path.
        BillingHandler.getIns().buyItem(pid);
        isFromPay=true;
    }

    public static void nativeCallJs_payResult(final String type, String item) {
        // Only "fail" is logged as a failure; any other type is logged as success.
        if(type.equals("fail")){
            Log.e(TAG, "购买失败,通知js:" + item);
        }else{
            Log.e(TAG, "购买成功,通知js:" + item);
        }
        if(isFromPay){
            ConchJNI.RunJS("nativeCallJs_payResult('" + type+"','" + item+ "')");
        }else{
            Log.e(TAG, "启动游戏时补单" + type + " item:" + item);
            // A result from before the game loads is polled every 5 seconds. If it arrives at t=0
            // and the game loads at t=7 s, the tick at 5 s does nothing and the tick at 10 s sends
            // it once.
            Observable.interval(5, TimeUnit.SECONDS).doOnNext(aLong -> {
                if(isLoadOk){
                    if(!isBuDanOK){
                        ConchJNI.RunJS("nativeCallJs_payResult('" + type+"','" + item+  "')");
                        isBuDanOK=true;
                        Log.e(TAG, "真正补单开始");
                    }
                }
            }).subscribe();
        }



    }
    /**
     * 视频播放失败
     */
    public static void nativeCallJs_onVideoPlayFailed() {
    }

    /**
     * 视频播放中
     */
    public static void nativeCallJs_onVideoPlaying() {
    }

    /**
     * 插屏广告加载失败
     */
    public static void nativeCallJs_onInterstitialAdLoadFail() {
    }

    /**
     * 插屏广告加载完成
     */
    public static void nativeCallJs_onInterstitialAdLoaded() {
    }

    public static boolean videoAdIsReady() {
        // Always reports false.
        return false;
    }

    public static void jsLoadOk() {
    }

}
