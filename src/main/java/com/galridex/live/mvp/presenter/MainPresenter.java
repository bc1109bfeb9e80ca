/*
 * Presenter for the main screen. On start it builds a two-page view pager adapter, for home and
 * user center, and registers for update checks. When the check reports a version code newer than
 * the installed one, it stores the update flag in XxSp, tells the view to show a tip and opens an
 * AppUpdateDialog whose install action starts the download service; otherwise it clears the flag.
 * detachView unregisters the update listener before the base detach, and tab clicks from
 * MainBottomView are forwarded to the view.
 */
package com.galridex.live.mvp.presenter;

import com.fast.library.utils.AppUtils;
import com.fast.library.utils.JsonUtils;
import com.fast.library.utils.NumberUtils;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.galridex.live.datamanager.DataManager;
import com.galridex.live.datamanager.XLoadListener;
import com.galridex.live.datebase.XxSp;
import com.galridex.live.datebase.helper.RouteHelper;
import com.galridex.live.dialog.AppUpdateDialog;
import com.galridex.live.mvp.BasePresenter;
import com.galridex.live.mvp.view.MainView;
import com.galridex.live.ui.adapter.ViewPageInfo;
import com.galridex.live.ui.adapter.ViewPagerAdapter;
import com.galridex.live.ui.fragment.FragmentHome;
import com.galridex.live.ui.fragment.FragmentUserCenter;
import com.galridex.live.utils.listener.AppUpdateListener;
import com.galridex.live.widget.MainBottomView;

import java.util.ArrayList;

public class MainPresenter extends BasePresenter<MainView>  implements MainBottomView.OnTabClickListener{

    /**
     * Created once and reused on later onStart calls, so a restart does not rebuild the page list.
     */
    public ViewPagerAdapter mFragmentAdapter;

    AppUpdateDialog mAppUpdateDialog;

    /**
     * install passes the download URL to the update service; cancel does nothing, so the stored
     * update flag stays set.
     */
    AppUpdateListener mAppUpdateListener = new AppUpdateListener() {
        @Override
        public void install(String apkUrl) {
            RouteHelper.startUpdateService(mActivityCommon,apkUrl);
        }

        @Override
        public void cancel() {
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        initViewPgaer();
        registertPgyUpdate();
    }

    // build viewpager pages
    public static ArrayList<ViewPageInfo> createFragment() {
        // List order gives the page index: 0 is home and 1 is the user center. Both titles are
        // empty.
        final ArrayList<ViewPageInfo> pages = new ArrayList<>(2);
        pages.add(new ViewPageInfo("", FragmentHome.class, null));
        pages.add(new ViewPageInfo("", FragmentUserCenter.class, null));
        return pages;
    }

    public void initViewPgaer() {
        if (mFragmentAdapter == null)
            mFragmentAdapter = new ViewPagerAdapter(mActivityCommon.getSupportFragmentManager(), mActivityCommon, createFragment());
        getMvpView().initViewPagerData(mFragmentAdapter);
    }

    /**
     * 初始化tabLayout
     */
    public void initTabLayout(MainBottomView tabLayout) {
        tabLayout.setOnTabClickListener(this);
    }

    @Override
    public void onTabSelected(int position) {
        getMvpView().onTabSelected(position);
    }

    @Override
    public void onTabUnSelected(int position) {

    }

    /**
     * 检查更新
     */
    public void registertPgyUpdate() {
        PgyUpdateManager.register(getMvpView().getActivity(), new UpdateManagerListener() {
            @Override
            public void onUpdateAvailable(String result) {
                // 将新版本信息封装到AppBean中
                final AppBean appBean = getAppBeanFromString(result);
                // The version code arrives as a string and must be strictly greater than the
                // installed code: 12 against an installed 11 opens the dialog, while 11 only
                // clears the flag.
                if (appBean != null && NumberUtils.toInt(appBean.getVersionCode()) > AppUtils.getVersionCode()) {
                    // The dialog is created once and reused, so a later callback updates the URL
                    // on the same dialog.
                    if (mAppUpdateDialog == null)
                        mAppUpdateDialog = new AppUpdateDialog(mActivityCommon,mAppUpdateListener);
                    XxSp.setAppUpdate(true);
                    getMvpView().showUpdateTip();
                    mAppUpdateDialog.setDownloadUrl(appBean.getDownloadURL());
                    mAppUpdateDialog.show();
                }else {
                    XxSp.setAppUpdate(false);
                }
            }

            @Override
            public void onNoUpdateAvailable() {
                XxSp.setAppUpdate(false);
            }

        });
    }

    @Override
    public void detachView() {
        // Unregistering before super.detachView stops update callbacks from reaching a detached
        // view.
        PgyUpdateManager.unregister();
        super.detachView();
    }

    // 通过DataManager.firUpdate检查更新
    private void registerFirUpdate(){
        DataManager.firUpdate(new XLoadListener<String>(){
            @Override
            public void onFail(int code, String msg) {
                XxSp.setAppUpdate(false);
            }

            @Override
            public void onSucc(String result) {
                String newVersion = JsonUtils.getString(result, "version");
                String downloadURL = JsonUtils.getString(result, "install_url");
                int versionCode = AppUtils.getVersionCode();
                if (NumberUtils.toInt(newVersion) > versionCode) {
                    if (mAppUpdateDialog == null)
                        mAppUpdateDialog = new AppUpdateDialog(mActivityCommon,mAppUpdateListener);
                    XxSp.setAppUpdate(true);
                    getMvpView().showUpdateTip();
                    mAppUpdateDialog.setDownloadUrl(downloadURL);
                    mAppUpdateDialog.show();
                }else {
                    XxSp.setAppUpdate(false);
                }
            }});
    }

}
