/*
 * One ViewPager page: the tab title, the Fragment class to create and that fragment's arguments.
 */
package com.galridex.live.ui.adapter;

import android.os.Bundle;

/**
 * ViewPager 一页：标题、Fragment 类和它的参数
 */
public class ViewPageInfo {

    public String title;

    public Class<?> clazz;

    public Bundle params;

    public ViewPageInfo(String title, Class<?> clazz, Bundle params) {
        this.title = title;
        this.clazz = clazz;
        this.params = params;
    }
}
