package com.galridex.live.ui.activity;

/**
 * 没有 presenter 的页面：Loader 回调用 BaseActivity 的默认实现(onCreateLoader 返回 null)
 */
public abstract class ActivityXBase extends ActivityBase {

}
