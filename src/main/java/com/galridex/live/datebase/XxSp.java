/*
 * Persists app state in one preferences file through a lazily created SpHelper, storing objects
 * and collections as Gson JSON strings. Login state is taken from whether user JSON is saved. The
 * publish cooldown compares the current time with the last saved publish timestamp. Search history
 * and kicked rooms are read, changed and written back in full on every change.
 */
package com.galridex.live.datebase;

import android.text.TextUtils;

import com.fast.library.request.HttpConfig;
import com.galridex.live.GalriDexApplication;
import com.galridex.live.pojo.ServerConfig;
import com.galridex.live.pojo.UserBean;
import com.galridex.live.utils.GalriDexUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 本地保存的数据：登录用户、服务器配置、开播时间、搜索历史等
 */
public class XxSp {

    private static final String SP_NAME = "galridex_sp";

    private static final String KEY_USER_INFO = "userinfo";
    private static final String KEY_SERVER_CONFIG = "serverconfig";
    private static final String KEY_PUBLISH_TIME = "publish_time";
    private static final String KEY_APP_UPDATE = "app_update";
    private static final String KEY_SEARCH_KEY_WORLD = "search_key_world";
    private static final String KEY_KICK_CHANNEL = "kick_channel";

    /**
     * 两次开播的最小间隔：上一次推流在服务器端断开要几秒(弱网超过5秒才算断开)，10秒后才能再开播
     */
    private static final long PUBLISH_INTERVAL = 10 * 1000;

    /**
     * 搜索历史最多保存条数
     */
    private static final int SEARCH_KEY_WORLD_MAX = 10;

    private static SpHelper mSp;

    private static Gson mGson = new Gson();

    /**
     * Created on first use from the application object, which must therefore exist before any XxSp
     * call.
     */
    public static synchronized SpHelper getSp() {
        if (mSp == null) {
            mSp = new SpHelper(GalriDexApplication.getApplication(), SP_NAME);
        }
        return mSp;
    }

    /*-----------------------------用户------------------------------*/

    /**
     * 保存登录用户，登录成功和用户信息更新后调用
     */
    public static void saveUserInfo(UserBean userBean) {
        getSp().put(KEY_USER_INFO, mGson.toJson(userBean));
    }

    /**
     * 未登录时返回null
     */
    public static UserBean getUserInfo() {
        String json = getSp().getString(KEY_USER_INFO);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Malformed saved JSON makes Gson throw instead of returning null.
        return mGson.fromJson(json, UserBean.class);
    }

    public static boolean isLogin() {
        // Only checks that some user JSON is saved, without parsing it.
        return !TextUtils.isEmpty(getSp().getString(KEY_USER_INFO));
    }

    /**
     * 退出登录：去掉登录时保存的用户信息、token 和 token 请求头
     */
    public static void loginOut() {
        getSp().remove(KEY_USER_INFO);
        // The token is removed by its literal key "token", which is not one of the constants
        // above.
        getSp().remove("token");
        // Clearing the headers removes the token header from later requests.
        HttpConfig.getInstance().setHeaders(null);
    }

    /*-----------------------------服务器配置------------------------------*/

    /**
     * 保存启动配置的原文，RobotBean 从里面读机器人
     */
    public static void saveServerConfig(String json) {
        getSp().put(KEY_SERVER_CONFIG, json);
    }

    /**
     * 启动时拉取的配置原文保存在"serverconfig"下，没有时返回null
     */
    public static ServerConfig getServerConfig() {
        String json = getSp().getString(KEY_SERVER_CONFIG);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return mGson.fromJson(json, ServerConfig.class);
    }

    /*-----------------------------开播------------------------------*/

    /**
     * 保存推流时间戳
     */
    public static void savePublishTime() {
        getSp().put(KEY_PUBLISH_TIME, System.currentTimeMillis());
    }

    /**
     * 距离上次推流超过 PUBLISH_INTERVAL 才能再次开播
     */
    public static boolean isReadyPublish() {
        long lastTime = getSp().getLong(KEY_PUBLISH_TIME, 0);
        // A time never saved reads as 0, so this returns true; if saved at t, it is false at
        // t+9000 ms and true from t+10000 ms.
        return System.currentTimeMillis() - lastTime >= PUBLISH_INTERVAL;
    }

    /*-----------------------------版本更新------------------------------*/

    public static void setAppUpdate(boolean isUpdate) {
        getSp().put(KEY_APP_UPDATE, isUpdate);
    }

    public static boolean isAppUpdate() {
        return getSp().getBoolean(KEY_APP_UPDATE, false);
    }

    /*-----------------------------搜索历史------------------------------*/

    /**
     * 最新的放在最前面，重复的关键字移到最前面，最多保存 SEARCH_KEY_WORLD_MAX 条
     */
    public static void saveSearchKeyWorld(String keyWorld) {
        if (TextUtils.isEmpty(keyWorld)) {
            return;
        }
        ArrayList<String> keyWorlds = getKeyWorld();
        // Removing first moves a repeated keyword to the front instead of listing it twice, e.g.
        // [a,b,c] plus "b" gives [b,a,c].
        keyWorlds.remove(keyWorld);
        keyWorlds.add(0, keyWorld);
        // Trims from the end, dropping the oldest entries; with 10 saved, a new 11th word pushes
        // the last one out.
        while (keyWorlds.size() > SEARCH_KEY_WORLD_MAX) {
            keyWorlds.remove(keyWorlds.size() - 1);
        }
        getSp().put(KEY_SEARCH_KEY_WORLD, mGson.toJson(keyWorlds));
    }

    public static ArrayList<String> getKeyWorld() {
        String json = getSp().getString(KEY_SEARCH_KEY_WORLD);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        return mGson.fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    public static void clearSearchKeyWorld() {
        getSp().remove(KEY_SEARCH_KEY_WORLD);
    }

    /*-----------------------------踢出房间------------------------------*/

    /**
     * 记录被踢出的房间和时间，见 GalriDexUtils.isInBlackHouse
     */
    public static void saveKickChannel(String channelName) {
        HashMap<String, Long> kickChannels = getKickChannels();
        // Keyed by GalriDexUtils.getChannelName of the given name, the same key getKickChannelTime
        // builds, so the two lookups match; a later kick from the same room overwrites the earlier
        // time.
        kickChannels.put(GalriDexUtils.getChannelName(channelName), System.currentTimeMillis());
        getSp().put(KEY_KICK_CHANNEL, mGson.toJson(kickChannels));
    }

    /**
     * 被踢出该房间的时间，没有被踢过返回0
     */
    public static long getKickChannelTime(String channelName) {
        Long time = getKickChannels().get(GalriDexUtils.getChannelName(channelName));
        // Absent entries unbox to 0 instead of throwing on null.
        return time == null ? 0 : time;
    }

    private static HashMap<String, Long> getKickChannels() {
        String json = getSp().getString(KEY_KICK_CHANNEL);
        if (TextUtils.isEmpty(json)) {
            return new HashMap<>();
        }
        // The TypeToken gives Gson the value type, so stored times come back as Long.
        return mGson.fromJson(json, new TypeToken<HashMap<String, Long>>() {
        }.getType());
    }
}
