/*
 * Splash screen that waits for two independent things before moving to login: a two-second timer
 * and the server config request. The two booleans record which has finished. Whichever finishes
 * second sees the other's flag set and calls startLogin. A failed or empty config shows a tappable
 * error text that retries the request. The screen also registers the install channel with
 * analytics, creates a shortcut and clears the upload picture cache.
 */
package com.galridex.live.ui.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.meituan.android.walle.WalleChannelReader;
import com.fast.library.tools.ViewUtils;
import com.fast.library.ui.ContentView;
import com.fast.library.utils.StringUtils;
import com.galridex.live.R;
import com.galridex.live.datamanager.ApiConfig;
import com.galridex.live.datamanager.UrlConfig;
import com.galridex.live.datamanager.XLoadListener;
import com.galridex.live.datebase.XxSp;
import com.galridex.live.datebase.helper.RouteHelper;
import com.galridex.live.datebase.helper.UserInfoHelper;
import com.galridex.live.pojo.ServerConfig;
import com.galridex.live.utils.StatusBarLightMode;
import com.galridex.live.utils.UMengUtils;
import com.galridex.live.utils.GalriDexUtils;

@ContentView(R.layout.activity_init)
public class ActivityInitialize extends ActivityXBase {

    // 倒计时2S时间
    private static final long START_DELAY_TIME = 2000;// 单位毫秒
    private WelcomeDownTimer mWelcomeDownTimer;

    /**
     * Set only by a config response with a non-empty api URI.
     */
    private boolean isLoadConfigSuccess = false;

    /**
     * Set by the timer's onFinish. startLogin checks it together with isLoadConfigSuccess.
     */
    private boolean isDownTimerFinish = false;

    @Bind(R.id.rl_start_splash)
    RelativeLayout rlStartSplash;
    @Bind(R.id.tv_load_config_error)
    TextView tvLoadConfigError;
    @Bind(R.id.progressBar)
    ProgressBar pbLoading;

    /**
     * 倒计时类,参数1：总时间 参数2：间隔时间
     */
    private class WelcomeDownTimer extends CountDownTimer {
        public WelcomeDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The flag is set before the other flag is checked, so if config arrives later, its
            // callback sees the timer as done.
            isDownTimerFinish = true;
            if (isLoadConfigSuccess) {
                startLogin();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks can only set false, so the flag becomes true in onFinish alone.
            isDownTimerFinish = false;
        }
    }

    /**
     * Hides the spinner and shows the error text, which the user taps to retry.
     */
    private void getConfigError() {
        ViewUtils.visible(tvLoadConfigError);
        ViewUtils.gone(pbLoading);
        shortToast(R.string.net_error);
    }

    private void loadingConfig() {
        ViewUtils.gone(tvLoadConfigError);
        ViewUtils.visible(pbLoading);

        ApiConfig.getServerConfig(new XLoadListener<ServerConfig>() {

            @Override
            public void onSucc(ServerConfig t) {
                // A null config or an empty api URI counts as a failure. The picture and pay URLs
                // are stored without any check.
                if (t == null || StringUtils.isEmpty((CharSequence) t.getApiUri())) {
                    getConfigError();
                    return;
                }
                // The URLs are saved to preferences and also set on UrlConfig for use in this
                // process.
                XxSp.getSp().put("apiurl", t.getApiUri());
                XxSp.getSp().put("picurl", t.getPicUrl());
                XxSp.getSp().put("payurl", t.getPayUri());

                UrlConfig.baseUri = t.getApiUri();
                UrlConfig.picUri = t.getPicUrl();
                UrlConfig.payUri = t.getPayUri();

                isLoadConfigSuccess = true;
                // If the timer has not finished yet, onFinish will start the login instead.
                if (isDownTimerFinish) {
                    startLogin();
                }
            }

            @Override
            public void onFail(int failCode, String msg) {
                getConfigError();
            }

        });
    }

    private void startLogin() {
        // A stored login triggers autoLogin and leaves this screen open. Otherwise the login
        // screen starts and this one finishes.
        if (XxSp.isLogin()) {
            // 已登录则自动登录
            UserInfoHelper.autoLogin(this, false);
        } else {
            RouteHelper.startThreeLogin(getActivityCommon());
            finish();
        }
    }

    @OnClick(R.id.tv_load_config_error)
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_load_config_error:
                loadingConfig();
                break;
        }
    }

    @Override
    public void onInitStart() {
        StatusBarLightMode.clearLightMode(this, lightMode);

        // Falls back to "official" when no channel is present. Any name not listed below is also
        // registered as "official".
        String channel = WalleChannelReader.getChannel(this, "official");
        switch (channel) {
            case "360Market":
                UMengUtils.registerChannel(this, "360Market");
                break;
            case "fensitong":
                UMengUtils.registerChannel(this, "fensitong");
                break;
            case "leshi":
                UMengUtils.registerChannel(this, "leshi");
                break;
            case "anzhi":
                UMengUtils.registerChannel(this, "anzhi");
                break;
            case "sougou":
                UMengUtils.registerChannel(this, "sougou");
                break;
            case "meizu":
                UMengUtils.registerChannel(this, "meizu");
                break;
            default:
                UMengUtils.registerChannel(this, "official");
                break;
        }

        // Total 2000 ms with a tick every 1000 ms, so onTick fires about once before onFinish.
        mWelcomeDownTimer = new WelcomeDownTimer(START_DELAY_TIME, START_DELAY_TIME / 2);

        // The config request starts before the timer, so a fast response can arrive before the
        // countdown has even begun.
        loadingConfig();

        GalriDexUtils.createShortCut(this);
        // 清理缓存
        GalriDexUtils.clearUploadPicCache();
        mWelcomeDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        if (mWelcomeDownTimer != null) {
            // Cancelling the timer keeps onFinish from calling startLogin after the screen has
            // been destroyed.
            mWelcomeDownTimer.cancel();
        }
        super.onDestroy();
    }

}
