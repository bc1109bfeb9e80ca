/*
 * Static wrappers for the user, channel and live-streaming endpoints: each builds RequestParams,
 * resolves its relative path through UrlConfig.getUrl and passes the response to a callback.
 * ResultCallBack checks the {errcode,msg,result} envelope and converts result; LoginCallBack and
 * UserCallBack save the session or user info before the listener runs, and list endpoints use
 * XXListCallBack. saveSession stores the token in XxSp and installs it as a request header, and
 * autoLogin later sends the stored token back.
 */
package com.galridex.live.datamanager;

import com.fast.library.HttpUtils;
import com.fast.library.request.HttpConfig;
import com.fast.library.request.RequestParams;
import com.fast.library.utils.JsonUtils;
import com.fast.library.utils.StringUtils;
import com.galridex.live.datebase.XxSp;
import com.galridex.live.pojo.BannerBean;
import com.galridex.live.pojo.Channel;
import com.galridex.live.pojo.ChannelRoomInfo;
import com.galridex.live.pojo.FollowInfo;
import com.galridex.live.pojo.PlateBean;
import com.galridex.live.pojo.PlatformUserInfo;
import com.galridex.live.pojo.ReadyPushManBean;
import com.galridex.live.pojo.UserBean;
import com.galridex.live.pojo.UserNamePlateBean;
import com.galridex.live.utils.EventUtils;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Headers;

/**
 * 用户、频道、直播相关的接口。服务器返回 {errcode,msg,result}：errcode 为 0 时 result 交给 listener，
 * 否则 listener.onFail(-1, msg)。XLoadListener<String> 收到的是 result 的原文(对象为它的 json)。
 */
public class DataManager {

    /** 会话 token 保存的 key */
    private static final String KEY_TOKEN = "token";

    /**
     * 解析 result 的回调。clazz 为 String 时交出 result 原文，否则解析成 clazz。
     */
    static class ResultCallBack<T> extends XXStringCallBack {

        /**
         * Target type of result; String.class switches to passing the raw result text through
         * unparsed.
         */
        private Class<T> mClazz;
        /**
         * May be null; onResult checks before delivering.
         */
        private XLoadListener<T> mListener;
        /** result 的原文 */
        protected String mResult;

        /**
         * The same listener goes to the base class and is kept here for success delivery.
         */
        ResultCallBack(Class<T> clazz, XLoadListener<T> listener) {
            super(listener);
            mClazz = clazz;
            mListener = listener;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(String body) {
            // msg is read before the errcode check so both failure paths below can report the
            // server's message.
            String msg = JsonUtils.getString(body, "msg");
            // Comparing from the literal keeps a null errcode from throwing; any value other than
            // "0" goes to onFailure(-1, msg).
            if (!"0".equals(JsonUtils.getString(body, "errcode"))) {
                onFailure(-1, msg);
                return;
            }
            // The raw result is kept so subclass onResult methods can read fields the bean does
            // not carry, such as token or country.
            mResult = JsonUtils.getString(body, "result");
            // With String.class an object result arrives as its JSON text; if result is missing or
            // fails to parse, t is null and the call fails with the server msg.
            T t = mClazz == String.class ? (T) mResult : JsonUtils.fromJson(mResult, mClazz);
            if (t == null) {
                onFailure(-1, msg);
                return;
            }
            // Subclasses override onResult and call super to reach the listener, so their extra
            // steps run before or after delivery depending on where super is called.
            onResult(t);
        }

        protected void onResult(T t) {
            // A null listener makes success a no-op after any subclass side effects have run.
            if (mListener != null) {
                mListener.onSucc(t);
            }
        }
    }

    /**
     * 登录类接口：result 是用户信息加 token，保存会话后再交给 listener
     */
    private static class LoginCallBack extends ResultCallBack<UserBean> {

        /**
         * Login endpoints return the user plus a token, parsed as UserBean.
         */
        LoginCallBack(XLoadListener<UserBean> listener) {
            super(UserBean.class, listener);
        }

        @Override
        protected void onResult(UserBean user) {
            // The token is read from the raw result JSON; the session is saved before super, so
            // the listener already sees the stored user and token.
            saveSession(user, JsonUtils.getString(mResult, "token"));
            super.onResult(user);
        }
    }

    /**
     * 用户信息有变化的接口：保存新的用户信息后再交给 listener
     */
    private static class UserCallBack extends ResultCallBack<UserBean> {

        UserCallBack(XLoadListener<UserBean> listener) {
            super(UserBean.class, listener);
        }

        @Override
        protected void onResult(UserBean user) {
            // Saved before super so the listener reads the new user info from XxSp.
            XxSp.saveUserInfo(user);
            super.onResult(user);
        }
    }

    /**
     * 保存登录用户和 token，之后每个请求都带上 token 请求头
     */
    static void saveSession(UserBean user, String token) {
        // The token is stored even when empty, but the header is only replaced when it is
        // non-empty, so an empty token leaves any earlier header in place.
        XxSp.saveUserInfo(user);
        XxSp.getSp().put(KEY_TOKEN, token);
        if (!StringUtils.isEmpty(token)) {
            // Headers.of builds a header set holding only the token pair.
            HttpConfig.getInstance().setHeaders(Headers.of(KEY_TOKEN, token));
        }
    }

    /**
     * All relative paths go through UrlConfig.getUrl; params may be null for endpoints without
     * parameters.
     */
    private static void get(String path, RequestParams params, XXStringCallBack callBack) {
        HttpUtils.get(UrlConfig.getUrl(path), params, callBack);
    }

    private static void post(String path, RequestParams params, XXStringCallBack callBack) {
        HttpUtils.post(UrlConfig.getUrl(path), params, callBack);
    }

    /*-----------------------------用户------------------------------*/

    /**
     * 账号密码登录，name 为手机号或昵称
     */
    public static void userlogin(String name, String pwd, XLoadListener<UserBean> listener) {
        // Sent as "username" and "password" form fields; LoginCallBack saves the session on
        // success.
        RequestParams params = new RequestParams();
        params.addParam("username", name);
        params.addParam("password", pwd);
        post(UrlConfig.USER_LOGIN, params, new LoginCallBack(listener));
    }

    /**
     * 第三方(微信、微博)登录，第一次登录时创建账号
     */
    public static void authLogin(PlatformUserInfo info, XLoadListener<UserBean> listener) {
        // Sends the platform name, the platform token as "openid", and the nickname and avatar URL
        // from the platform profile.
        RequestParams params = new RequestParams();
        params.addParam("platform", info.getPlatformName());
        params.addParam("openid", info.getToken());
        params.addParam("nickname", info.getNickName());
        params.addParam("headimgurl", info.getHeadImgUrl());
        post(UrlConfig.USER_AUTH_LOGIN, params, new LoginCallBack(listener));
    }

    /**
     * 用保存的 token 恢复登录
     */
    public static void autoLogin(XLoadListener<UserBean> listener) {
        // Reads back the token saveSession stored under the same key; LoginCallBack saves the
        // refreshed session on success.
        RequestParams params = new RequestParams();
        params.addParam(KEY_TOKEN, XxSp.getSp().getString(KEY_TOKEN));
        post(UrlConfig.USER_AUTO_LOGIN, params, new LoginCallBack(listener));
    }

    /**
     * 注册前检查昵称、手机号是否可用
     */
    public static void checkRegister(String nick, String pwd, String phone, XLoadListener<String> listener) {
        // Uses the same parameters as register; the listener receives the raw result string.
        post(UrlConfig.USER_CHECK_REGISTER, registerParams(nick, pwd, phone), new ResultCallBack<>(String.class, listener));
    }

    /**
     * 注册，成功后用手机号和密码登录
     */
    public static void register(String nick, String pwd, String phone, XLoadListener<String> listener) {
        // Only registers; logging in afterwards is a separate userlogin call by the caller.
        post(UrlConfig.USER_REGISTER, registerParams(nick, pwd, phone), new ResultCallBack<>(String.class, listener));
    }

    /**
     * Shared by checkRegister and register so both send identical field names.
     */
    private static RequestParams registerParams(String nick, String pwd, String phone) {
        RequestParams params = new RequestParams();
        params.addParam("nickname", nick);
        params.addParam("password", pwd);
        params.addParam("phone", phone);
        return params;
    }

    /**
     * 刷新当前用户信息(余额等)
     */
    public static void updateUserInfo(XLoadListener<UserBean> listener) {
        get(UrlConfig.USER_INFO, null, new UserCallBack(listener));
    }

    /**
     * 修改资料，key 为 countryId、gender、signature；成功后通知个人中心、个人资料刷新
     */
    public static void updateUserInfo(String key, String value, XLoadListener<UserBean> listener) {
        // One generic key/value update; UserCallBack saves the returned user before the listener
        // runs.
        RequestParams params = new RequestParams();
        params.addParam("key", key);
        params.addParam("value", value);
        // The order is save to XxSp, then notify the listener, then post the refresh event.
        post(UrlConfig.USER_UPDATE, params, new UserCallBack(listener) {
            @Override
            protected void onResult(UserBean user) {
                super.onResult(user);
                // The event carries the same UserBean the listener received.
                EventUtils.regreshUserInfo(user);
            }
        });
    }

    /**
     * 上传头像，成功后本地用户信息已是新头像，并通知个人中心、个人资料刷新
     */
    public static void updateAvatar(File file, XLoadListener<String> listener) {
        // The image is sent under the "file" field.
        RequestParams params = new RequestParams();
        params.addImage("file", file);
        // The listener receives the raw result string, while this override also parses it as
        // UserBean to update local state.
        post(UrlConfig.USER_AVATAR, params, new ResultCallBack<String>(String.class, listener) {
            @Override
            protected void onResult(String result) {
                UserBean user = JsonUtils.fromJson(result, UserBean.class);
                // Saving and the refresh event happen only if result parses as a user; the
                // listener is called either way.
                if (user != null) {
                    XxSp.saveUserInfo(user);
                    EventUtils.regreshUserInfo(user);
                }
                // Unlike updateUserInfo with a key, here the event is posted before the listener
                // is notified.
                super.onResult(result);
            }
        });
    }

    /**
     * 直播间里的用户名片
     */
    public static void userPlate(String channel, long userId, XLoadListener<UserNamePlateBean> listener) {
        // The long userId is sent as decimal text with String.valueOf.
        RequestParams params = new RequestParams();
        params.addParam("channel", channel);
        params.addParam("userid", String.valueOf(userId));
        get(UrlConfig.USER_PLATE, params, new ResultCallBack<>(UserNamePlateBean.class, listener));
    }

    /**
     * 举报主播
     */
    public static void reportHost(String channel, XLoadListener<String> listener) {
        // Only the channel is sent; success delivers the raw result string.
        RequestParams params = new RequestParams();
        params.addParam("channel", channel);
        post(UrlConfig.CHANNEL_REPORT, params, new ResultCallBack<>(String.class, listener));
    }

    /**
     * 我的关注
     */
    public static void getFollows(final XLoadListener<ArrayList<FollowInfo>> listener) {
        get(UrlConfig.FOLLOW_LIST, null, new XXListCallBack<FollowInfo>(listener) {
            // This override only forwards the parsed list; listener is final so the anonymous
            // class can use it.
            @Override
            public void onSuccess(ArrayList<FollowInfo> list) {
                listener.onSucc(list);
            }
        });
    }

    /*-----------------------------频道------------------------------*/

    /**
     * 首页频道列表，offset 为页码(从0开始)
     */
    public static void channelsList(int offset, final XLoadListener<ArrayList<Channel>> listener) {
        // offset is sent as the "page" parameter; it is zero-based, unlike the records pages in
        // ApiConfig.
        RequestParams params = new RequestParams();
        params.addIntParam("page", offset);
        get(UrlConfig.CHANNEL_LIST, params, new XXListCallBack<Channel>(listener) {
            @Override
            public void onSuccess(ArrayList<Channel> list) {
                listener.onSucc(list);
            }
        });
    }

    /**
     * 按房间号、主播昵称搜索
     */
    public static void search(String keyWord, final XLoadListener<ArrayList<Channel>> listener) {
        // The keyword is sent unchanged as the "keyword" parameter.
        RequestParams params = new RequestParams();
        params.addParam("keyword", keyWord);
        get(UrlConfig.CHANNEL_SEARCH, params, new XXListCallBack<Channel>(listener) {
            @Override
            public void onSuccess(ArrayList<Channel> list) {
                listener.onSucc(list);
            }
        });
    }

    /**
     * 首页轮播图
     */
    public static void getBanner(final XLoadListener<ArrayList<BannerBean>> listener) {
        get(UrlConfig.BANNER, null, new XXListCallBack<BannerBean>(listener) {
            // Forwards the parsed banner list unchanged.
            @Override
            public void onSuccess(ArrayList<BannerBean> list) {
                listener.onSucc(list);
            }
        });
    }

    /**
     * 进入直播间：主播信息、聊天socket地址、播放地址
     */
    public static void channelInfo(String channel, XLoadListener<ChannelRoomInfo> listener) {
        // Parses result into ChannelRoomInfo; a result that fails to parse is reported as a
        // failure.
        RequestParams params = new RequestParams();
        params.addParam("channel", channel);
        get(UrlConfig.CHANNEL_INFO, params, new ResultCallBack<>(ChannelRoomInfo.class, listener));
    }

    /**
     * 分享内容 {url,image,topic,title}，role 为 anchor 或 user
     */
    public static void roomShare(String channel, String role, XLoadListener<String> listener) {
        // role selects which share content the server returns; the JSON object arrives as text.
        RequestParams params = new RequestParams();
        params.addParam("channel", channel);
        params.addParam("role", role);
        get(UrlConfig.CHANNEL_SHARE, params, new ResultCallBack<>(String.class, listener));
    }

    /**
     * 活动中心，没有活动时当作失败(页面显示"暂无活动")
     */
    public static void getActivityCenter(final XLoadListener<ArrayList<PlateBean>> listener) {
        get(UrlConfig.ACTIVITY, null, new XXListCallBack<PlateBean>(listener, true) {
            // The extra true passed to XXListCallBack is the only difference from the other list
            // calls in this class.
            @Override
            public void onSuccess(ArrayList<PlateBean> list) {
                listener.onSucc(list);
            }
        });
    }

    /*-----------------------------直播------------------------------*/

    /**
     * 能否开播：主播才有 rs=1 和自己的房间
     */
    public static void readPush(XLoadListener<ReadyPushManBean> listener) {
        get(UrlConfig.LIVE_READY, null, new ResultCallBack<>(ReadyPushManBean.class, listener));
    }

    /**
     * 上传直播封面，返回 {url}
     */
    public static void readPushImg(File file, XLoadListener<String> listener) {
        // Same "file" upload field as updateAvatar, but nothing is saved locally; the listener
        // gets the raw result text.
        RequestParams params = new RequestParams();
        params.addImage("file", file);
        post(UrlConfig.LIVE_COVER, params, new ResultCallBack<>(String.class, listener));
    }

    /**
     * 开播，返回 {url:推流key}；location 1 为中国，0 为其它
     */
    public static void hostStartLive(String ch, String title, String picUrl, int location, XLoadListener<String> listener) {
        // location is sent as an int parameter; the other three values as text.
        RequestParams params = new RequestParams();
        params.addParam("channel", ch);
        params.addParam("title", title);
        params.addParam("image", picUrl);
        params.addIntParam("location", location);
        post(UrlConfig.LIVE_START, params, new ResultCallBack<>(String.class, listener));
    }

    /**
     * 推流key换推流地址(rtmp)
     */
    public static void prideLix(String publishKey, XLoadListener<String> listener) {
        // The key from hostStartLive is sent as the "key" parameter; the listener receives the
        // result as text.
        RequestParams params = new RequestParams();
        params.addParam("key", publishKey);
        get(UrlConfig.LIVE_PUSH_URL, params, new ResultCallBack<>(String.class, listener));
    }

    /**
     * 开播计划时间 {planStartAt,channel}
     */
    public static void getPlanTime(XLoadListener<String> listener) {
        get(UrlConfig.LIVE_PLAN_TIME, null, new ResultCallBack<>(String.class, listener));
    }

    /**
     * 设置开播计划时间，planTime 为 "时:分"
     */
    public static void setHostStartTime(String channel, String planTime, XLoadListener<String> listener) {
        // Posts to the same path that getPlanTime reads with GET.
        RequestParams params = new RequestParams();
        params.addParam("channel", channel);
        params.addParam("time", planTime);
        post(UrlConfig.LIVE_PLAN_TIME, params, new ResultCallBack<>(String.class, listener));
    }

    /**
     * 直播记录 {count,pagesize,rows}，page 从0开始
     */
    public static void liveLogs(int page, XLoadListener<String> listener) {
        // page is zero-based here; the listener receives the whole {count,pagesize,rows} object as
        // JSON text.
        RequestParams params = new RequestParams();
        params.addIntParam("page", page);
        get(UrlConfig.LIVE_LOGS, params, new ResultCallBack<>(String.class, listener));
    }

    /**
     * 直播收到的礼物 {count,pagesize,rows}，page 从0开始
     */
    public static void liveMoney(int page, XLoadListener<String> listener) {
        // Same paging and raw JSON delivery as liveLogs.
        RequestParams params = new RequestParams();
        params.addIntParam("page", page);
        get(UrlConfig.LIVE_MONEY, params, new ResultCallBack<>(String.class, listener));
    }

    /**
     * 版本检查 {version,install_url}
     */
    public static void firUpdate(XLoadListener<String> listener) {
        get(UrlConfig.UPDATE, null, new ResultCallBack<>(String.class, listener));
    }
}
