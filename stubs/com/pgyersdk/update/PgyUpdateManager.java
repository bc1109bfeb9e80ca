// Stand-in for the Pgyer SDK's com.pgyersdk.update.PgyUpdateManager, an update-check service that
// no registry serves. Nothing is fetched: the check result is the setting "pgyer.update" (a system
// property holding the result JSON, see UpdateManagerListener). When it is set, register() reports
// it through onUpdateAvailable; when it isn't, through onNoUpdateAvailable. The answer comes on the
// main thread, unless unregister() comes first.
package com.pgyersdk.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class PgyUpdateManager {

    private static final String PROPERTY_UPDATE = "pgyer.update";

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void register(Activity activity, final UpdateManagerListener listener) {
        final String result = System.getProperty(PROPERTY_UPDATE);
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(result)) {
                    listener.onNoUpdateAvailable();
                } else {
                    listener.onUpdateAvailable(result);
                }
            }
        });
    }

    public static void unregister() {
        sMainHandler.removeCallbacksAndMessages(null);
    }
}
