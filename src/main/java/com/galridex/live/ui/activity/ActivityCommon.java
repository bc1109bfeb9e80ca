/*
 * Common base activity. onInitCreate optionally registers with the event bus, binds views, starts
 * a loader under the subclass's createLoaderID with this activity as callbacks, and records the
 * status-bar light mode. onDestroy unregisters and unbinds before calling super.
 */
package com.galridex.live.ui.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.fast.library.BaseActivity;
import com.fast.mvp.presenter.BasePresenter;
import com.galridex.live.utils.EventUtils;
import com.galridex.live.utils.StatusBarLightMode;

public abstract class ActivityCommon<Presenter extends BasePresenter> extends BaseActivity<Presenter> {
    /**
     * Stays 0 until onInitCreate stores the value returned by StatusBarLightMode.lightMode.
     */
    protected int lightMode = 0;

    protected ActivityCommon getActivityCommon() {
        return this;
    }

    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // isRegisterEventBus is asked again here, so it must return the same answer it gave in
        // onInitCreate for registration and unregistration to pair up.
        if (isRegisterEventBus()) {
            EventUtils.unRegisterEventBus(this);
        }
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public void onInitCreate(Bundle savedInstanceState) {
        if (isRegisterEventBus()) {
            EventUtils.registerEventBus(this);
        }
        ButterKnife.bind(this);

        getSupportLoaderManager().initLoader(createLoaderID(), null, this);
        lightMode = StatusBarLightMode.lightMode(this);
    }
}
