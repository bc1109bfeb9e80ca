/*
 * Plain data for one row of the personal-centre settings list.
 */
package com.galridex.live.ui.multi.item;

import com.fast.library.adapter.multi.MultiItem;

/**
 * 个人中心设置
 */
public class NormalSettingItem implements MultiItem {
    /**
     * 设置项图标，无传0
     */
    public int icon;
    /**
     * 设置项标题
     */
    public String title;
    /**
     * itemid
     */
    public int itemId;

    public boolean isShowRightArrow = true;

    /**
     * Empty by default, which keeps the plan-time tip hidden in NormalSettingItemProvider.
     */
    public String hostPlanTime = "";

}
