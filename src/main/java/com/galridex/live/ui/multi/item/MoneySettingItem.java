/*
 * Setting row that also carries a money amount, drawn by MoneySettingItemProvider.
 */
package com.galridex.live.ui.multi.item;

/**
 * 个人中心设置
 */
public class MoneySettingItem extends NormalSettingItem {

    public int money;
}
