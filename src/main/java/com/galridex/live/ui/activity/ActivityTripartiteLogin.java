/*
 * A sign-in chooser. Taps on Weibo and WeChat start a third-party authorization through
 * UserPlatformHelper. Its callbacks are wrapped in Messages and delivered through UIHandler to
 * handleMessage on this activity. A success goes to UserInfoHelper.authLogin, and a failure
 * dismisses the loading dialog and toasts the error. The helper is created and started in
 * onInitStart and stopped in onDestroy, so platformLogin depends on onInitStart having run first.
 * QQ only shows a fixed toast, while the phone-login text and the terms row route to other
 * screens.
 */
package com.galridex.live.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.OnClick;

import com.fast.library.ui.ContentView;
import com.mob.tools.utils.UIHandler;
import com.galridex.live.R;
import com.galridex.live.datamanager.XLoadListener;
import com.galridex.live.datebase.helper.RouteHelper;
import com.galridex.live.datebase.helper.UserInfoHelper;
import com.galridex.live.datebase.helper.UserPlatformHelper;
import com.galridex.live.pojo.PlatformUserInfo;
import com.galridex.live.utils.StatusBarLightMode;
import com.galridex.live.utils.UMengUtils;

@ContentView(R.layout.activity_tripartite_login)
public class ActivityTripartiteLogin extends ActivityXBase implements Handler.Callback {

    /**
     * These are the message codes read by handleMessage. Code 2 carries a PlatformUserInfo in obj,
     * and code 3 carries an error String.
     */
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_ERROR = 3;
    /**
     * Null until onInitStart creates and starts it, and stopped in onDestroy.
     */
    private UserPlatformHelper mUserPlarformHelper;

    @Override
    public boolean handleMessage(Message msg) {
        // Returning true marks every message as handled, including codes not listed in the switch.
        switch (msg.what) {
            case MSG_LOGIN:
                PlatformUserInfo pui = (PlatformUserInfo) msg.obj;
                // The loading dialog stays open here; only the error path dismisses it in this
                // method.
                UserInfoHelper.authLogin(this, pui);
                break;
            case MSG_AUTH_ERROR:
                dismissLoading();
                shortToast((String) msg.obj);
                break;
        }
        return true;
    }

    @OnClick({R.id.tv_tripartite_login_phone, R.id.iv_tripartite_login_weibo, R.id.iv_tripartite_login_wx, R.id.iv_tripartite_login_qq,
            R.id.ll_tripartite_register_protocol})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_tripartite_login_weibo:
                // A failed login closes this dialog in handleMessage. Otherwise onPause closes
                // it.
                showLoading(false, false);
                mUserPlarformHelper.platformLogin(this, UserPlatformHelper.PLATFORM_SINA, new XLoadListener<PlatformUserInfo>() {
                    @Override
                    public void onFail(int type, String message) {
                        // The callback does not touch views itself. The error is wrapped in a
                        // Message and handed to UIHandler, which calls handleMessage with this
                        // activity as the callback.
                        Message msg = Message.obtain();
                        msg.what = MSG_AUTH_ERROR;
                        msg.obj = message;
                        UIHandler.sendMessage(msg, ActivityTripartiteLogin.this);
                    }

                    @Override
                    public void onSucc(PlatformUserInfo pui) {
                        Message msg = Message.obtain();
                        msg.what = MSG_LOGIN;
                        msg.obj = pui;
                        UIHandler.sendMessage(msg, ActivityTripartiteLogin.this);
                        // Sign-in is recorded right after the message is queued, before authLogin
                        // runs. "weibo".toUpperCase() yields the label WEIBO.
                        UMengUtils.onProfileSignIn("weibo".toUpperCase(), pui.getToken());
                    }
                });
                break;
            case R.id.iv_tripartite_login_wx:
                showLoading(false, false);
                mUserPlarformHelper.platformLogin(this, UserPlatformHelper.PLATFORM_WECHAT, new XLoadListener<PlatformUserInfo>() {
                    @Override
                    public void onFail(int type, String message) {
                        Message msg = Message.obtain();
                        msg.what = MSG_AUTH_ERROR;
                        msg.obj = message;
                        UIHandler.sendMessage(msg, ActivityTripartiteLogin.this);
                    }

                    @Override
                    public void onSucc(PlatformUserInfo pui) {
                        Message msg = Message.obtain();
                        msg.what = MSG_LOGIN;
                        msg.obj = pui;
                        UIHandler.sendMessage(msg, ActivityTripartiteLogin.this);
                        // Same flow as Weibo, recorded under the label WEIXIN.
                        UMengUtils.onProfileSignIn("weixin".toUpperCase(), pui.getToken());
                    }
                });
                break;
            case R.id.iv_tripartite_login_qq:
                // No platform call is made, so no loading dialog is shown.
                shortToast("暂未开通");
                break;
            case R.id.tv_tripartite_login_phone:
                RouteHelper.startUserLogin(this);
                break;
            case R.id.ll_tripartite_register_protocol:
                RouteHelper.startTiaoKuan(this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Assumes onInitStart already created the helper; it is stopped before the base class
        // tears down.
        mUserPlarformHelper.stop();
        super.onDestroy();
    }

    @Override
    public void onInitStart() {
        // lightMode is inherited from the base activity and is cleared so this screen uses a
        // non-light status bar.
        StatusBarLightMode.clearLightMode(this, lightMode);

        mUserPlarformHelper = new UserPlatformHelper();
        mUserPlarformHelper.start(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This closes any dialog left open by a login flow, since a successful login does not
        // dismiss it.
        dismissLoading();
    }

}
