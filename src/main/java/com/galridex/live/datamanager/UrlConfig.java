/*
 * Holds the server base addresses as mutable static strings and the endpoint paths as constants,
 * and builds full URLs by plain string concatenation. getServerUri reads the startup-config
 * address from a system property and adds a trailing slash. getUrl, getFullImgUrl and
 * getRoomChatSocketUrl prefix baseUri or picUri, so those must be assigned before any URL is
 * built. Until then the result is only the relative path.
 */
package com.galridex.live.datamanager;

import android.text.TextUtils;

/**
 * 服务器地址和接口路径。
 * 启动配置的地址是一个设置：系统属性 galridex.server（如 http://host:port/），启动器和测试把它指向本机服务；
 * 其它地址(baseUri/picUri/payUri)来自配置，由 ActivityInitialize 设置。
 */
public class UrlConfig {

    /** 启动配置地址所在的系统属性 */
    public static final String SERVER_PROPERTY = "galridex.server";

    /**
     * Expected to end with "/" because getUrl appends paths such as "mobile/config" directly;
     * while it is empty, getUrl returns the bare relative path.
     */
    public static String baseUri = "";
    public static String picUri = "";
    public static String payUri = "";

    /*-----------------------------接口路径（相对 baseUri）------------------------------*/
    public static final String CONFIG = "mobile/config";
    public static final String USER_LOGIN = "mobile/user/login";
    public static final String USER_AUTH_LOGIN = "mobile/user/authlogin";
    public static final String USER_AUTO_LOGIN = "mobile/user/autologin";
    public static final String USER_CHECK_REGISTER = "mobile/user/checkregister";
    public static final String USER_REGISTER = "mobile/user/register";
    public static final String USER_INFO = "mobile/user/info";
    public static final String USER_UPDATE = "mobile/user/update";
    public static final String USER_AVATAR = "mobile/user/avatar";
    public static final String USER_PLATE = "mobile/user/plate";
    public static final String FOLLOW_ADD = "mobile/follow/add";
    public static final String FOLLOW_DELETE = "mobile/follow/delete";
    public static final String FOLLOW_CHECK = "mobile/follow/check";
    public static final String FOLLOW_LIST = "mobile/follow/list";
    public static final String RECORD_EXPENSE = "mobile/record/expense";
    public static final String RECORD_RECHARGE = "mobile/record/recharge";
    public static final String CHANNEL_LIST = "mobile/channel/list";
    public static final String CHANNEL_SEARCH = "mobile/channel/search";
    public static final String CHANNEL_INFO = "mobile/channel/info";
    public static final String CHANNEL_SOCKET = "mobile/channel/socket";
    public static final String CHANNEL_SHARE = "mobile/channel/share";
    public static final String CHANNEL_REPORT = "mobile/channel/report";
    public static final String BANNER = "mobile/banner";
    public static final String ACTIVITY = "mobile/activity";
    public static final String LIVE_READY = "mobile/live/ready";
    public static final String LIVE_COVER = "mobile/live/cover";
    public static final String LIVE_START = "mobile/live/start";
    public static final String LIVE_PUSH_URL = "mobile/live/pushurl";
    public static final String LIVE_PLAN_TIME = "mobile/live/plantime";
    public static final String LIVE_LOGS = "mobile/live/logs";
    public static final String LIVE_MONEY = "mobile/live/money";
    public static final String UPDATE = "mobile/update";
    // 另有 mobile/gifts、mobile/rank/rich、mobile/rank/anchor、mobile/level，写在 GiftHelper/RankHelper/UserInfoHelper 里

    /**
     * 启动配置的服务器地址，没有设置时为空
     */
    public static String getServerUri() {
        String uri = System.getProperty(SERVER_PROPERTY, "");
        return TextUtils.isEmpty(uri) || uri.endsWith("/") ? uri : uri + "/";
    }

    /**
     * 相对路径拼成完整地址，如 getUrl("mobile/level")
     */
    public static String getUrl(String url) {
        return baseUri + url;
    }

    /**
     * 图片地址：完整地址原样返回，相对路径拼在 picUri 后面
     */
    public static String getFullImgUrl(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return picUri + url;
    }

    /**
     * 取直播间聊天 socket 地址的接口
     */
    public static String getRoomChatSocketUrl(String room) {
        // The room value is appended without encoding, e.g. room "abc" gives baseUri +
        // "mobile/channel/socket?channel=abc".
        return getUrl(CHANNEL_SOCKET) + "?channel=" + room;
    }
}
