// Stand-in for Mob ShareSDK's entry class (cn.sharesdk.framework.ShareSDK), a sign-in and share
// service that no registry serves. It only hands out the platform objects; no platform here ever
// reaches its service, see Platform.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareSDK {

    private static Context sContext;
    private static final HashMap<String, Platform> sPlatforms = new HashMap<>();

    public static synchronized void initSDK(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Platform getPlatform(Context context, String name) {
        initSDK(context);
        return getPlatform(name);
    }

    /**
     * One object per platform name until stopSDK; null for a name no platform has.
     */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = sPlatforms.get(name);
        if (platform == null) {
            if (Wechat.NAME.equals(name)) {
                platform = new Wechat(sContext);
            } else if (WechatMoments.NAME.equals(name)) {
                platform = new WechatMoments(sContext);
            } else if (SinaWeibo.NAME.equals(name)) {
                platform = new SinaWeibo(sContext);
            } else if (QQ.NAME.equals(name)) {
                platform = new QQ(sContext);
            } else {
                return null;
            }
            sPlatforms.put(name, platform);
        }
        return platform;
    }

    public static synchronized void stopSDK() {
        sPlatforms.clear();
    }
}
