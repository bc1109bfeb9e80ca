/*
 * MVP view contract that also exposes the hosting ActivityCommon to presenters.
 */
package com.galridex.live.mvp;

import com.fast.mvp.view.MvpView;
import com.galridex.live.ui.activity.ActivityCommon;

public interface BaseView extends MvpView {

    /**
     * 获取activity.
     */
    ActivityCommon getActivity();

}
