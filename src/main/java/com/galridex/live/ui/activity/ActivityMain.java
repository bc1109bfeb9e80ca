/*
 * Shows the main screen: a pager of fragments that a custom bottom tab bar switches between, with
 * a MainPresenter supplied by a Loader. On start, the activity attaches itself to the presenter
 * and hands it the tab bar; the pager adapter comes back through initViewPagerData. Tab 1 does not
 * change the page; it asks the server whether the user can host, then either shows the host dialog
 * or opens the plate center. A notification that carries a channel opens that room, a
 * "host_update_start_time" bus event jumps to tab 2, and pressing back goes through a
 * confirm-to-exit helper.
 */
package com.galridex.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.fast.library.ui.AppManager;
import com.fast.library.tools.EventMessage;
import com.fast.library.tools.ExitCallback;
import com.fast.library.tools.ExitHelper;
import com.fast.library.ui.ContentView;
import com.fast.library.ui.ToastHelper;
import com.fast.library.utils.UIUtils;
import com.fast.mvp.loader.PresenterFactory;
import com.fast.mvp.loader.PresenterLoader;
import com.umeng.analytics.MobclickAgent;
import com.galridex.live.R;
import com.galridex.live.datamanager.DataManager;
import com.galridex.live.datamanager.XLoadListener;
import com.galridex.live.datebase.config.XxConstant;
import com.galridex.live.datebase.helper.RouteHelper;
import com.galridex.live.dialog.DialogHostPlay;
import com.galridex.live.mvp.presenter.MainPresenter;
import com.galridex.live.mvp.view.MainView;
import com.galridex.live.pojo.ReadyPushManBean;
import com.galridex.live.utils.EventUtils;
import com.galridex.live.utils.StatusBarLightMode;
import com.galridex.live.widget.MainBottomView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ContentView(value = R.layout.activity_main)
public class ActivityMain extends ActivityBase<MainPresenter> implements MainView {

    @Bind(R.id.main_fragment_viewpager)
    ViewPager mainFragmentViewPager;

    @Bind(R.id.main_tablayout)
    MainBottomView mTabLayout;

    /**
     * Index of the page currently shown; only tabs 0 and 2 set it, so it never holds 1.
     */
    private int currentItem = 0;

    /**
     * Created on the first successful host check and reused on later taps.
     */
    DialogHostPlay mHostPlayDialog;

    @Override
    public ActivityCommon getActivity() {
        return this;
    }

    @Override
    public void initViewPagerData(FragmentStatePagerAdapter adapter) {
        mainFragmentViewPager.setAdapter(adapter);
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // ExitHelper chooses between showTips, the first press, and exit. On exit, every activity
        // tracked by AppManager is finished and its stack cleared, and analytics is told the
        // process is ending before the callback's default exit runs.
        ExitHelper.confirmExit(new ExitCallback() {
            @Override
            public void exit() {
                AppManager.getInstance().finishAll();
                AppManager.getInstance().clearStack();
                MobclickAgent.onKillProcess(ActivityMain.this);
                super.exit();
            }

            @Override
            public void showTips() {
                ToastHelper.get().show(R.string.app_exit_tip);
            }
        });

    }

    @Override
    public Loader<MainPresenter> onCreateLoader(int id, Bundle args) {
        return new PresenterLoader<MainPresenter>(this, new PresenterFactory<MainPresenter>() {
            @Override
            public MainPresenter create() {
                return new MainPresenter();
            }
        });
    }

    @Override
    public void onInitStart() {
        // The view is attached before initTabLayout so that any calls the presenter makes back to
        // the view during tab setup reach this activity.
        getPresenter().attachView(this);
        getPresenter().initTabLayout(mTabLayout);
        handleNotification(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleNotification(intent);
    }

    private void handleNotification(Intent intent) {
        // Only intents with a "notify_channel" extra open a room, and not while
        // XxConstant.isInMasterRoom is set. ActivityMasterRoom sets that flag on init and clears
        // it on finish, so a second room is not stacked on top of the first.
        if (intent != null && intent.hasExtra("notify_channel")) {
            String channel = intent.getStringExtra("notify_channel");
            if (!XxConstant.isInMasterRoom) {
                RouteHelper.startMasterRoom(this, channel, "");
            }
        }
    }

    @Override
    public void onTabSelected(int tagId) {
        // Tags 0 and 2 switch the pager without animation and mark the tab. Tag 1 only starts the
        // host check, leaving the page and currentItem unchanged. Any other tag is ignored.
        switch (tagId) {
            case 0:
                // The home tab uses a light status bar and asks for its data to be refreshed; tab
                // 2 restores the inherited lightMode setting instead.
                StatusBarLightMode.lightMode(ActivityMain.this);
                EventUtils.refreshHomeData();
                mainFragmentViewPager.setCurrentItem(tagId, false);
                currentItem = tagId;
                mTabLayout.setCurrentTab(currentItem);

                break;
            case 1:
                showHostPlay();
                break;
            case 2:
                StatusBarLightMode.clearLightMode(ActivityMain.this, lightMode);
                mainFragmentViewPager.setCurrentItem(tagId, false);
                currentItem = tagId;
                mTabLayout.setCurrentTab(currentItem);
                break;
            default:
                break;
        }
    }

    private void showHostPlay() {
        // The loading indicator is shown in onStart and dismissed in onFinish. A failed request
        // and a non-host result both open the plate center; only a host gets the dialog.
        DataManager.readPush(new XLoadListener<ReadyPushManBean>() {

            @Override
            public void onFail(int code, String msg) {
                RouteHelper.startPlateCenter(ActivityMain.this);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onStart() {
                showLoading(UIUtils.getString(R.string.loading), true, true);
            }

            @Override
            public void onSucc(ReadyPushManBean result) {
                if (result.isHost()) {
                    if (mHostPlayDialog == null) {
                        mHostPlayDialog = new DialogHostPlay();
                    }
                    mHostPlayDialog.showHostPlay(ActivityMain.this, getSupportFragmentManager(), result);
                } else {
                    RouteHelper.startPlateCenter(ActivityMain.this);
                }

            }
        });
    }

    /**
     * Runs on the main thread and acts only on the "host_update_start_time" key, switching to tab
     * 2 as a tap on that tab would.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setHostStartTime(EventMessage<String> event) {
        if (EventUtils.isMyEvent("host_update_start_time", event)) {
            onTabSelected(2);
        }
    }

    @Override
    public void showUpdateTip() {
        mTabLayout.showMsg();
    }
}
