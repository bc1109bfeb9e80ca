package com.galridex.live.ui.activity;

import android.os.Bundle;
import android.support.v4.content.Loader;

/**
 * 没有 presenter 的页面：Loader 回调都是空实现
 */
public abstract class ActivityXBase extends ActivityBase {

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return null;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {

    }

    @Override
    public void onLoaderReset(Loader loader) {

    }
}
