/*
 * Base fragment that, during onInitCreate, optionally registers with the default EventBus, keeps
 * the host when it is an ActivityBase, and binds ButterKnife views to the root view; onDestroyView
 * undoes the registration and the binding.
 */
package com.galridex.live.ui.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.galridex.live.ui.activity.ActivityBase;

import org.greenrobot.eventbus.EventBus;

public abstract class FragmentBase extends FragmentCommon {


    /**
     * Stays null when the host is not an ActivityBase, so subclasses must allow for null.
     */
    protected ActivityBase mActivity=null;
    /**
     * 标题
     * @return
     */
    public String getFragmentTitle(){
        return "";
    }
    public boolean isRegisterEventBus(){
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(isRegisterEventBus()){
            EventBus.getDefault().unregister(this);
        }
        ButterKnife.unbind(this);
    }


    @Override
    protected void onInitCreate(Bundle savedInstanceState, View rootView) {
        if(isRegisterEventBus()){
            EventBus.getDefault().register(this);
        }
        if(getActivity() instanceof ActivityBase){
            mActivity=(ActivityBase)getActivity();
        }
        ButterKnife.bind(this,rootView);
    }
}
