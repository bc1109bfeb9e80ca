/*
 * HTTP calls for startup configuration, follow state and paged spending and recharge records. Each
 * wraps its XLoadListener in DataManager.ResultCallBack, so the response envelope is checked
 * before the listener sees data. Record lists use RecordCallBack, which turns an empty page into a
 * failure.
 */
package com.galridex.live.datamanager;

import com.fast.library.HttpUtils;
import com.fast.library.request.HttpConfig;
import com.fast.library.request.RequestParams;
import com.fast.library.utils.JsonUtils;
import com.galridex.live.datebase.XxSp;
import com.galridex.live.datebase.dao.DaoHelper;
import com.galridex.live.pojo.ExpenseBean;
import com.galridex.live.pojo.MoreInfoBean;
import com.galridex.live.pojo.RechangeBean;
import com.galridex.live.pojo.ServerConfig;

/**
 * 启动配置、关注、消费/充值记录的接口
 */
public class ApiConfig {

    /**
     * 启动配置，地址来自 UrlConfig.getServerUri()。配置原文保存到 XxSp，
     * apiUri 设为网络请求相对地址的前缀(如 GiftHelper 的 "mobile/gifts")。
     * 配置里的国家列表 country 存到国家表(列表的国家名、选择国家页面用)。
     */
    public static void getServerConfig(XLoadListener<ServerConfig> listener) {
        // Uses the server URI directly instead of UrlConfig.getUrl like the other calls here.
        HttpUtils.get(UrlConfig.getServerUri() + UrlConfig.CONFIG,
                new DataManager.ResultCallBack<ServerConfig>(ServerConfig.class, listener) {
                    @Override
                    protected void onResult(ServerConfig config) {
                        // Runs only after errcode was "0" and the config parsed, so a failed
                        // response never overwrites the saved config.
                        XxSp.saveServerConfig(mResult);
                        // The country list is taken from the raw result JSON as text, not from the
                        // parsed ServerConfig.
                        DaoHelper.getInstance().saveCountryInfo(JsonUtils.getString(mResult, "country"));
                        // The base URL is set before the listener is notified, so requests the
                        // listener starts already use it.
                        HttpConfig.getInstance().setBaseUrl(config.getApiUri());
                        super.onResult(config);
                    }
                });
    }

    /**
     * 关注
     */
    public static void addFollows(int userId, XLoadListener<String> listener) {
        // Follow and unfollow send the same single "userid" parameter and pass the raw result
        // string on success.
        HttpUtils.post(UrlConfig.getUrl(UrlConfig.FOLLOW_ADD), userParams(userId),
                new DataManager.ResultCallBack<>(String.class, listener));
    }

    /**
     * 取消关注
     */
    public static void deleteFollows(int userId, XLoadListener<String> listener) {
        HttpUtils.post(UrlConfig.getUrl(UrlConfig.FOLLOW_DELETE), userParams(userId),
                new DataManager.ResultCallBack<>(String.class, listener));
    }

    /**
     * 是否已关注：已关注 onSucc，未关注 onFail
     */
    public static void checkFollow(int userId, XLoadListener<String> listener) {
        // A "not followed" answer reaches the listener as a failure because the server returns a
        // non-zero errcode, which ResultCallBack reports through onFailure.
        HttpUtils.get(UrlConfig.getUrl(UrlConfig.FOLLOW_CHECK), userParams(userId),
                new DataManager.ResultCallBack<>(String.class, listener));
    }

    private static RequestParams userParams(int userId) {
        RequestParams params = new RequestParams();
        params.addIntParam("userid", userId);
        return params;
    }

    /**
     * 消费记录，page 从1开始
     */
    public static void expenseRecordList(int page, XLoadListener<ExpenseBean> listener) {
        HttpUtils.get(UrlConfig.getUrl(UrlConfig.RECORD_EXPENSE), pageParams(page),
                new RecordCallBack<>(ExpenseBean.class, listener));
    }

    /**
     * 充值记录，page 从1开始
     */
    public static void rechangeRecordList(int page, XLoadListener<RechangeBean> listener) {
        HttpUtils.get(UrlConfig.getUrl(UrlConfig.RECORD_RECHARGE), pageParams(page),
                new RecordCallBack<>(RechangeBean.class, listener));
    }

    /**
     * 记录列表：这一页没有记录也算失败，页面显示“暂无记录”
     */
    private static class RecordCallBack<T extends MoreInfoBean<?>> extends DataManager.ResultCallBack<T> {

        /**
         * Takes the bean class and listener and hands both to ResultCallBack unchanged.
         */
        RecordCallBack(Class<T> clazz, XLoadListener<T> listener) {
            super(clazz, listener);
        }

        @Override
        protected void onResult(T t) {
            // A null or empty infos list, for example a page past the last one, is reported as a
            // failure with an empty message instead of an empty success.
            if (t.infos == null || t.infos.isEmpty()) {
                onFailure(-1, "");
                return;
            }
            super.onResult(t);
        }
    }

    private static RequestParams pageParams(int page) {
        RequestParams params = new RequestParams();
        // Page numbers are sent as the "page" parameter exactly as given; the records calls start
        // at 1.
        params.addIntParam("page", page);
        return params;
    }
}
