// Stand-in for Umeng analytics (its servers can't be reached here): it takes the page mode and the
// process end.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL }

    private static PageMode pageMode;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    /**
     * Only logs here; Umeng saves its pending statistics before the process ends.
     */
    public static void onKillProcess(Context context) {
        Log.i("Umeng", "onKillProcess, pages " + pageMode);
    }
}
