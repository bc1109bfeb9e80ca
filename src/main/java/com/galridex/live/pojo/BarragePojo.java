/*
 * One barrage message, either wrapped from a received RoomMessageInfo or built from the user's own
 * text.
 */
package com.galridex.live.pojo;

import com.galridex.live.datebase.XxSp;

/**
 * 一条弹幕(飞屏)消息
 */
public class BarragePojo {

    public RoomMessageInfo info;

    public BarragePojo(RoomMessageInfo info) {
        this.info = info;
    }

    /**
     * 自己发的弹幕，只在本地显示
     */
    public BarragePojo(String message) {
        info = new RoomMessageInfo();
        info.setBody(message);
        // Without a logged-in user, only the body is set.
        UserBean user = XxSp.getUserInfo();
        if (user != null) {
            // The user id is narrowed from long to int.
            info.setUserId((int) user.getUserId());
            info.setUserName(user.getUserName());
            info.setLevel(user.getLevel());
            info.setIcon(user.getProfileImageURL());
        }
    }
}
