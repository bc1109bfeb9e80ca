/*
 * Builds the window in the constructor: no title, the subclass layout, a transparent background,
 * optional animations and full-screen size, then onInit. Because this runs inside the superclass
 * constructor, subclass overrides run before the subclass's own fields are assigned. onDestroy
 * runs from onDetachedFromWindow only when the hosting Activity is finishing.
 */
package com.galridex.live.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 弹窗基类：构造时加载 setDialogView() 的布局并调用 onInit()，所以 show() 之前就可以操作布局里的控件
 */
public abstract class BaseDialog extends Dialog {

    protected Context mContext;

    private View mDialogView;

    public BaseDialog(Context context) {
        this(context, 0);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initDialog();
    }

    private void initDialog() {
        // Must come before setContentView, since window features cannot be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent, so the root's layout params from XML are not applied; the
        // window size comes from setLayout or the default.
        mDialogView = LayoutInflater.from(mContext).inflate(setDialogView(), null);
        setContentView(mDialogView);
        Window window = getWindow();
        // 背景由布局自己画
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (addWindowAnimations() != 0) {
            // addWindowAnimations is called twice, so an override should return the same value
            // each time.
            window.setWindowAnimations(addWindowAnimations());
        }
        if (isFullScreen()) {
            // Set after setContentView so it replaces the window's default size.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        onInit();
    }

    /**
     * 弹窗布局
     */
    public abstract int setDialogView();

    /**
     * 弹窗进出动画的style，0为默认动画
     */
    public int addWindowAnimations() {
        return 0;
    }

    /**
     * 是否铺满屏幕
     */
    public boolean isFullScreen() {
        return false;
    }

    /**
     * 布局加载完成
     */
    public void onInit() {

    }

    /**
     * 所在的Activity关闭时调用，释放资源
     */
    public void onDestroy() {

    }

    public View getDialogView() {
        return mDialogView;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 弹窗可以反复显示，只有所在的Activity关闭时才释放
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            onDestroy();
        }
    }
}
