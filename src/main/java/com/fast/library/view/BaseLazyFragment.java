/*
 * Base fragment that inflates its layout from a @ContentView annotation or an overridable resource
 * id, then turns lifecycle events and ViewPager visibility hints into three visibility callbacks.
 * isPrepared keeps hint changes from dispatching until onActivityCreated, isFirstVisible chooses
 * between the first-visible and later-visible callback, and isFirstResume skips the first onResume
 * because onActivityCreated has already dispatched. Views are reached through bind once
 * onCreateView has stored the root.
 */
package com.fast.library.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fast.library.ui.ContentView;
import com.fast.library.ui.ToastHelper;

/**
 * 懒加载 Fragment 基类。
 * 布局取 @ContentView，没有注解时取 getRootViewResID()；getBundleData 在 onCreate 里收到 arguments。
 * 对用户第一次可见时回调 onFirstUserVisible，之后每次可见 / 不可见回调 onUserVisible / onUserInvisible
 * （ViewPager 里按 setUserVisibleHint 判断，页面 onResume / onPause 也算一次）
 */
public abstract class BaseLazyFragment extends Fragment implements View.OnClickListener {

    private View mRootView;
    /**
     * Set in onActivityCreated and cleared in onDestroyView; while false, hint changes only update
     * the hint, and the next onActivityCreated dispatches if the fragment is visible.
     */
    private boolean isPrepared = false;
    /**
     * Never set back to true, so after the view is recreated the fragment gets onUserVisible, not
     * a second onFirstUserVisible.
     */
    private boolean isFirstVisible = true;
    /**
     * The first onResume follows onActivityCreated, which has already dispatched visibility, so
     * skipping it avoids a duplicate callback.
     */
    private boolean isFirstResume = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getBundleData(getArguments());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ContentView contentView = getClass().getAnnotation(ContentView.class);
        int layoutId = getRootViewResID();
        if (contentView != null) {
            // When the annotation is present it replaces getRootViewResID entirely; its value wins
            // if non-zero, otherwise its layout is used.
            layoutId = contentView.value() != 0 ? contentView.value() : contentView.layout();
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(layoutId, container, false);
        // Both hooks run before the view is returned, in this order, and mRootView is already set,
        // so bind works inside either.
        onInitCreate(savedInstanceState, mRootView);
        onInitCreateView(mRootView);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        // A fragment outside a ViewPager keeps its default visible hint and dispatches here;
        // off-screen ViewPager pages have a false hint and wait for setUserVisibleHint.
        if (getUserVisibleHint()) {
            dispatchUserVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // ViewPager may set hints before the view exists; super still records the hint, and
        // onActivityCreated reads it later.
        if (!isPrepared) {
            return;
        }
        if (isVisibleToUser) {
            dispatchUserVisible();
        } else {
            onUserInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Trace: a visible fragment gets onFirstUserVisible from onActivityCreated, this first
        // resume is skipped, and a later pause then resume gives onUserInvisible then
        // onUserVisible.
        if (isFirstResume) {
            isFirstResume = false;
            return;
        }
        if (getUserVisibleHint()) {
            onUserVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the page that is hinted visible reports leaving, so off-screen ViewPager pages
        // receive no extra callback when the activity pauses.
        if (getUserVisibleHint()) {
            onUserInvisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so hint changes while no view exists are not dispatched.
        isPrepared = false;
    }

    /**
     * Routes each visible event to the first-visible callback once, then to onUserVisible every
     * time after.
     */
    private void dispatchUserVisible() {
        if (isFirstVisible) {
            isFirstVisible = false;
            onFirstUserVisible();
        } else {
            onUserVisible();
        }
    }

    /**
     * 没有 @ContentView 注解时使用的布局
     */
    protected int getRootViewResID() {
        return 0;
    }

    /**
     * 收到 arguments，只在不为 null 时调用
     */
    protected void getBundleData(Bundle bundle) {
    }

    /**
     * 布局加载之后调用
     */
    protected void onInitCreate(Bundle savedInstanceState, View rootView) {
    }

    /**
     * onInitCreate 之后调用，用来查找控件
     */
    protected void onInitCreateView(View rootView) {
    }

    /**
     * 第一次对用户可见
     */
    protected abstract void onFirstUserVisible();

    /**
     * 之后每次对用户可见
     */
    protected abstract void onUserVisible();

    /**
     * 对用户不可见
     */
    protected abstract void onUserInvisible();

    @Override
    public void onClick(View v) {
    }

    public <T extends View> T bind(int id) {
        // Valid only after onCreateView has set mRootView; the unchecked cast means a wrong T
        // fails with ClassCastException where the result is assigned.
        return (T) mRootView.findViewById(id);
    }

    public void shortToast(String msg) {
        ToastHelper.get().show(msg);
    }

    public void shortToast(int resId) {
        ToastHelper.get().show(resId);
    }
}
