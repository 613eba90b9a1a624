// Stand-in for the LayaAir game engine: it keeps the options and the proxy, shows a plain view
// where the game would be drawn and takes the lifecycle calls. It runs no script.
package layaair.game.Market;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

public class GameEngine implements IPlugin {
    private static final String TAG = "GameEngine";
    private final Map<String, String> options = new HashMap<>();
    private final View view;
    private IPluginRuntimeProxy proxy;

    public GameEngine(Context context) {
        view = new FrameLayout(context);
        view.setBackgroundColor(Color.rgb(16, 48, 32));
    }

    @Override
    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void game_plugin_set_option(String key, String value) {
        options.put(key, value);
        Log.i(TAG, "option " + key + "=" + value);
    }

    @Override
    public void game_plugin_init(int threadMode) {
        Log.i(TAG, "init " + options.get("gameUrl") + " localize=" + options.get("localize")
                + " threads=" + threadMode + " proxy=" + (proxy != null));
    }

    @Override
    public View game_plugin_get_view() {
        return view;
    }

    /**
     * Pause, resume and destroy only log in this stub, while the LayaAir engine pauses, resumes
     * and releases its running game.
     */
    @Override
    public void game_plugin_onPause() {
        Log.i(TAG, "onPause");
    }

    @Override
    public void game_plugin_onResume() {
        Log.i(TAG, "onResume");
    }

    @Override
    public void game_plugin_onDestory() {
        Log.i(TAG, "onDestory");
    }
}
