/*
 * Home carousel item. isMyPlate() is true for every platform value except 1.
 */
package com.galridex.live.pojo;

import com.fast.library.adapter.multi.MultiItem;

/**
 * 首页轮播图。carouselUrl 为 "pay" 时打开充值，否则打开网页。
 */
public class BannerBean implements MultiItem {

    public String picUrl;
    public String carouselUrl;
    public int platform;//1 为非安卓平台的轮播

    public boolean isMyPlate() {
        return platform != 1;
    }
}
