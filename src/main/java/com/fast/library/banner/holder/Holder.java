/*
 * Creates and binds the view for one banner page, where position is the real page index.
 */
package com.fast.library.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * 轮播的一页：createView 创建页面，convert 绑定这一页的数据
 */
public interface Holder<T> {

    View createView(Context context);

    void convert(Context context, int position, T data);
}
