/*
 * Thin wrappers over Umeng analytics and push. Sign-in and page tracking go to MobclickAgent,
 * analytics is started with the app key read from the manifest meta-data, and push tags are added
 * through the application's PushAgent.
 */
package com.galridex.live.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.galridex.live.GalriDexApplication;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

/**
 * 友盟统计和推送
 */
public class UMengUtils {

    /**
     * 统计用户登录，provider 为第三方平台(WEIBO、WEIXIN)，账号密码登录为null
     */
    public static void onProfileSignIn(String provider, String uid) {
        MobclickAgent.onProfileSignIn(provider, uid);
    }

    /**
     * 按渠道开始统计，appkey 写在 AndroidManifest 的 meta-data UMENG_APPKEY 里
     */
    public static void registerChannel(Context context, String channel) {
        // Stays null if the package lookup fails or the meta-data or key is missing; analytics is
        // still started, with the null key.
        String appKey = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                appKey = info.metaData.getString("UMENG_APPKEY");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Flog.printError(e);
        }
        // The channel is passed to the analytics config exactly as given.
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(context, appKey, channel));
    }

    /**
     * Passed to Umeng as is; pair each onPageStart with an onPageEnd that uses the same name.
     */
    public static void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * 推送标签：关注主播时把主播id加为标签，主播开播时按标签推送
     */
    public static void addTag(final String tag) {
        // Adding the tag is asynchronous; the callback only logs the tag and whether it succeeded,
        // so the caller never learns of a failure.
        PushAgent.getInstance(GalriDexApplication.getApplication()).getTagManager().add(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean isSuccess, ITagManager.Result result) {
                Flog.printLog("addTag " + tag + " " + isSuccess);
            }
        }, tag);
    }
}
