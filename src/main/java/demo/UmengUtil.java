/*
 * Sets up Umeng analytics with a fixed key and channel and logs device details. It also settles
 * the stored "openId": an OAID is saved only if none is stored, and after 3 s the stored value, or
 * else the UMID, is passed to JSBridge.setOpenId. preInit must run before init, as
 * ShootApplication does.
 */
package demo;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class UmengUtil {
    public static final String TAG = "MyNative";
    public static final String appKey = "YOUR_UMENG_APP_KEY";

    /**
     * The same channel goes to both preInit and init.
     */
    public static String channel = "shoot_om";

    public static void preInit(Application context){
        UMConfigure.preInit(context, appKey,channel);
    }

    public static void init(Application context){
        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        // AUTO mode has Umeng record pages by itself.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        String model = Build.MODEL;
        String device = Build.DEVICE;
        String brand = Build.BRAND;
        String release = Build.VERSION.RELEASE;
        Log.e(TAG,"手机信息:"+model+"  DEVICE:"+device+" BRAND:"+brand+" RELEASE:"+release);
        UMConfigure.getOaid(context, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                Log.e(TAG, "onGetOaid:  " + oaid);
                String tmpOaid = StorageUtils.get("openId");
                // The OAID is saved only when no openId is stored, so the first value saved stays.
                if(tmpOaid == null || tmpOaid.length() <=0){
                    StorageUtils.save("openId",oaid);
                }
            }
        });

        // After a delay, pass on the stored openId, falling back to the UMID
        Observable.timer(3, TimeUnit.SECONDS).doOnNext(v->{
            // If an id is stored, it is forwarded. If not, the UMID is saved and forwarded, and
            // when both are empty nothing is forwarded. Example: no id stored by 3 s, so the UMID
            // is saved; an OAID arriving at 5 s then sees a stored value and is not saved.
            String tmpOaid = StorageUtils.get("openId");
            if(tmpOaid != null && tmpOaid.length()>0) {
                JSBridge.setOpenId(StorageUtils.get("openId"));
            } else {
                String umidString = UMConfigure.getUMIDString(context);
                if(umidString != null && umidString.length()>0){
                    StorageUtils.save("openId",umidString);
                    JSBridge.setOpenId(StorageUtils.get("openId"));
                }
            }
        }).subscribe();
    }

    public static void onDestroy(Activity context){
        // Lets Umeng save its analytics data before the process is killed.
        MobclickAgent.onKillProcess(context);
    }

}
