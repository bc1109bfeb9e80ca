// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), an analytics service: nothing
// is sent anywhere, the calls are only written to the debug log (tag "MobclickAgent").
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    /**
     * App key and channel the statistics are filed under.
     */
    public static class UMAnalyticsConfig {
        final String channelId;

        public UMAnalyticsConfig(Context context, String appKey, String channelId) {
            this.channelId = channelId;
        }
    }

    public static void startWithConfigure(UMAnalyticsConfig config) {
        Log.d(TAG, "start, channel " + config.channelId);
    }

    public static void onProfileSignIn(String provider, String puid) {
        Log.d(TAG, "sign in " + provider + " " + puid);
    }

    public static void onPageStart(String pageName) {
        Log.d(TAG, "page start " + pageName);
    }

    public static void onPageEnd(String pageName) {
        Log.d(TAG, "page end " + pageName);
    }

    public static void onKillProcess(Context context) {
        Log.d(TAG, "kill process");
    }
}
