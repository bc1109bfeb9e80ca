/*
 * Setting row that carries the user's UserBean, built through create.
 */
package com.galridex.live.ui.multi.item;

import com.galridex.live.pojo.UserBean;

/**
 * 个人中心设置
 */
public class UserInfoItem extends NormalSettingItem {
    public UserBean userBean;

    public static UserInfoItem create(int itemId, UserBean userBean) {
        UserInfoItem userInfoItem = new UserInfoItem();
        userInfoItem.userBean = userBean;
        userInfoItem.itemId = itemId;
        // 这些设置项不显示右箭头
        switch (itemId) {
            case 1:
            case 2:
            case 8:
            case 9:
                userInfoItem.isShowRightArrow = false;
                break;
            // Every other id sets true explicitly, matching the field default; for example, id 3
            // shows the arrow and id 8 hides it.
            default:
                userInfoItem.isShowRightArrow = true;
                break;
        }
        return userInfoItem;
    }
}
