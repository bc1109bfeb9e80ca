/*
 * Settings screen whose version label reflects a stored update flag and whose rows open other
 * screens, check for updates or log out. A version check registers with the Pgyer update manager;
 * a newer build opens a reused dialog, and its install callback starts UpdateService with the
 * download URL. When no update exists, the stored flag is cleared and the label is redrawn.
 * onDestroy unregisters the manager only if a check was started.
 */
package com.galridex.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.fast.library.ui.ContentView;
import com.fast.library.utils.AppUtils;
import com.fast.library.utils.NumberUtils;
import com.fast.library.utils.UIUtils;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.galridex.live.R;
import com.galridex.live.datamanager.XLoadListener;
import com.galridex.live.datebase.XxSp;
import com.galridex.live.datebase.helper.RouteHelper;
import com.galridex.live.datebase.helper.UserInfoHelper;
import com.galridex.live.dialog.AppUpdateDialog;
import com.galridex.live.ui.service.UpdateService;
import com.galridex.live.utils.listener.AppUpdateListener;

/**
 * 设置
 */
@ContentView(R.layout.activity_setting)
public class ActivitySetting extends ActivityBase {
    @Bind(R.id.tv_setting_app_version_name)
    TextView tvVersionName;
    private AppUpdateDialog mAppUpdateDialog;
    /**
     * Set on the first check so that onDestroy calls unregister only after register has been
     * called.
     */
    private boolean isRegisterPygUpdate = false;

    /**
     * 检测更新版本信息
     */
    private void checkUpdate() {
        isRegisterPygUpdate = true;
        // Each tap on the version row registers again with a new listener.
        PgyUpdateManager.register(this, new UpdateManagerListener() {
            @Override
            public void onUpdateAvailable(final String info) {

                // Input that cannot be parsed into an AppBean ends the callback without any
                // message.
                AppBean appBean = getAppBeanFromString(info);
                if (appBean == null) {
                    return;
                }
                // Only a version code strictly greater than AppUtils.getVersionCode() shows the dialog. An equal or
                // lower code returns silently.
                int ver = NumberUtils.toInt(appBean.getVersionCode());
                if (ver <= AppUtils
                        .getVersionCode()) {
                    return;
                }
                // One dialog is reused across checks; its download URL is replaced before each
                // show.
                if (mAppUpdateDialog == null) {
                    mAppUpdateDialog = new AppUpdateDialog(ActivitySetting.this, mAppUpdateListener);
                }
                mAppUpdateDialog.setDownloadUrl(appBean.getDownloadURL());
                mAppUpdateDialog.show();
            }

            @Override
            public void onNoUpdateAvailable() {
                // Clearing the flag before initVersionName turns the label back from the
                // new-version badge to the installed version name.
                shortToast(R.string.app_update_no_tip);
                // 清除更新标签
                XxSp.setAppUpdate(false);
                initVersionName();
            }
        });
    }

    /**
     * 更新版本按钮上的字样，默认版本号，更新则更新为“新版本”字样
     */
    private void initVersionName() {
        // 是否需要更新
        if (XxSp.isAppUpdate()) {
            tvVersionName.setBackgroundResource(R.drawable.shape_app_update_tip);
            tvVersionName.setTextColor(UIUtils.getColor(R.color.white));
            tvVersionName.setText(R.string.app_update_new);
        } else {
            // Both colours are reset because the same label may still carry the badge styling from
            // an earlier state.
            tvVersionName.setTextColor(UIUtils.getColor(R.color.c_818181));
            tvVersionName.setBackgroundColor(UIUtils.getColor(R.color.transparent));
            tvVersionName.setText(AppUtils.getVersionName());
        }
    }

    @OnClick({R.id.rl_setting_tiaokuan, R.id.rl_setting_about_me, R.id.rl_setting_suggest, R.id
            .rl_setting_version, R.id.rl_setting_loginout , R.id.rl_setting_start_play_tip})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            // 跳转开播提醒
            case R.id.rl_setting_start_play_tip:
                RouteHelper.startRemindPlay(this);
                break;
            // 跳转条款
            case R.id.rl_setting_tiaokuan:
                RouteHelper.startTiaoKuan(this);
                break;
            // 跳转反馈
            case R.id.rl_setting_suggest:
                RouteHelper.startSuggest(this);
                break;
            // 跳转关于我们
            case R.id.rl_setting_about_me:
                RouteHelper.startAbout(this);
                break;
            // 检测更新
            case R.id.rl_setting_version:
                checkUpdate();
                break;
            // 跳转登录
            case R.id.rl_setting_loginout:
                // Only a successful logout moves on to the login screen; on failure the user stays
                // on this screen without any message.
                UserInfoHelper.logout(new XLoadListener<String>() {
                    @Override
                    public void onSucc(String s) {
                        RouteHelper.startThreeLogin(ActivitySetting.this);
                    }

                    @Override
                    public void onFail(int errcode, String message) {
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 版本更新的监听
     */
    private AppUpdateListener mAppUpdateListener = new AppUpdateListener() {
        @Override
        public void cancel() {
        }

        @Override
        public void install(String url) {
            // 启动更新后台进程，进行版本更新
            Intent intent = new Intent(ActivitySetting.this,
                    UpdateService.class);
            // UpdateService receives the URL under the "downloadurl" key.
            intent.putExtra("downloadurl", url);
            startService(intent);
        }
    };

    @Override
    public void onLoadFinished(Loader loader, Object data) {

    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return null;
    }

    @Override
    public int setToolbarTitleRes() {
        return R.string.setting;
    }

    @Override
    public boolean showToolbar() {
        return true;
    }

    @Override
    public boolean showToolbarBack() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps the update manager from calling back into a
        // destroyed activity.
        if (isRegisterPygUpdate) {
            // 解除检测更新的注册
            PgyUpdateManager.unregister();
        }
        super.onDestroy();
    }

    @Override
    public void onInitStart() {
        // 初始化版本按钮上的版本号
        initVersionName();
    }

}
