/*
 * Keeps the activity it was built with as the engine's runtime proxy; the class adds no methods
 * besides its constructor.
 */
package demo;

import android.app.Activity;

import layaair.game.IMarket.IPluginRuntimeProxy;

/**
 * The game engine's link back to the app: MainActivity hands it to the engine.
 */
public class RuntimeProxy implements IPluginRuntimeProxy {
    private final Activity mActivity;

    public RuntimeProxy(Activity activity) {
        mActivity = activity;
    }
}
