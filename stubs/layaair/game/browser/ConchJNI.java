// Stand-in for the LayaAir game engine's native bridge: the script it would run in the game is
// printed to the log, so a run shows what the game receives.
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static void RunJS(String script) {
        Log.i("ConchJNI", "RunJS: " + script);
    }
}
