package com.galridex.live.ui.fragment;

import com.fast.library.view.BaseLazyFragment;
import com.galridex.live.utils.GalriDexUtils;

/**
 * Empty visibility hooks, so subclasses override only the ones they need. onDestroy also hands the
 * fragment to GalriDexUtils.
 */
public abstract class FragmentCommon extends  BaseLazyFragment{
    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GalriDexUtils.setRefWathcer(this);
    }
}
