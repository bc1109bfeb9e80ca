package com.galridex.live.mvp;

/**
 * Extends BaseView with control of the loading indicator, its dismissal, and toast messages given
 * as text or as a resource id.
 */
public interface BaseLoadingView extends BaseView {

    /**
     * loading事件
     */
    void loading(boolean show, boolean cannel);

    /**
     * 关闭loading
     */
    void dismiss();

    /**
     * 显示消息
     */
    void toast(String msg);

    /**
     * 显示资源消息
     */
    void toast(int resMsg);

}
