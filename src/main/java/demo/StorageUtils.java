/*
 * Static helpers over the "userInfo" SharedPreferences, opened lazily through
 * ShootApplication.context, offering string save and get plus a JSON-encoded set of purchase
 * tokens.
 */
package demo;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class StorageUtils {
    static SharedPreferences sharedPreferences = null;

    /**
     * Shape that Gson reads and writes for the stored purchase tokens; each token is a map key
     * with value 0.
     */
    public static class PurchaseToken{
        public Map<String, Integer> purchaseMap = new HashMap<>();
    }

    /**
     * The preferences are opened once and cached. If opening throws, for example before
     * ShootApplication.context is set, the exception is printed and null is returned.
     */
    public static SharedPreferences getSharedPreferences() {
        try{
            if (sharedPreferences == null) {
                sharedPreferences = ShootApplication.context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return sharedPreferences;
    }

    public static void save(String key,String value){
        try {
            SharedPreferences.Editor editor = getSharedPreferences().edit();
            editor.putString(key, value);
            // commit writes synchronously, so a get right after save sees the new value.
            editor.commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static String get(String key){
        // A missing key yields an empty string rather than null.
        return getSharedPreferences().getString(key, "");
    }

    /**
     * The stored JSON is read, the token is added and the result is written back. Example:
     * {"purchaseMap":{"a":0}} plus "b" becomes {"purchaseMap":{"a":0,"b":0}}. Adding "a" again
     * leaves a single "a" entry, because tokens are map keys.
     */
    public static void setPurchaseToken(String purchaseToken){
        Gson gson = new Gson();
        String token = StorageUtils.get("purchaseToken");
        if(token != null && token.length()>0){
            PurchaseToken storedTokens = gson.fromJson(token,PurchaseToken.class);
            storedTokens.purchaseMap.put(purchaseToken,0);
            String data = gson.toJson(storedTokens);
            StorageUtils.save("purchaseToken",data);
            Log.e("MyNative","purchaseToken1:"+data);
        } else {
            PurchaseToken storedTokens = new PurchaseToken();
            storedTokens.purchaseMap.put(purchaseToken,0);
            String data = gson.toJson(storedTokens);
            StorageUtils.save("purchaseToken",data);
            Log.e("MyNative","purchaseToken2:"+data);
        }
    }
}
