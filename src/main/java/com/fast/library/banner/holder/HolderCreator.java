/*
 * Supplies a new Holder for each page that BannerView instantiates.
 */
package com.fast.library.banner.holder;

/**
 * 为轮播的每一页创建 Holder
 */
public interface HolderCreator<H extends Holder> {

    H createHolder();
}
