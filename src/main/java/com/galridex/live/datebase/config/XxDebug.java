/*
 * Holds two static debug flags that stay false until initDebugState sets both from whether the
 * logged-in user's name equals a fixed test account name. Readers see the values from the most
 * recent call.
 */
package com.galridex.live.datebase.config;

import com.galridex.live.datebase.XxSp;

/**
 * 直播间调试开关，只对测试账号打开
 */
public class XxDebug {

    /**
     * 测试账号的用户名，和关于页面的调试信息用同一个
     */
    private static final String TEST_ACCOUNT = "test_account";

    /**
     * 弹幕只在本地显示，不发送到房间(不扣费)
     */
    private static boolean openRoomBarrage = false;

    /**
     * 聊天列表显示 socket 连接、断开、观众离开的日志
     */
    private static boolean openRoomLog = false;

    /**
     * 进入直播间时根据当前登录账号设置调试开关
     */
    public static void initDebugState() {
        // isLogin is checked first, so getUserInfo is only called when user JSON exists.
        boolean isTestAccount = XxSp.isLogin() && TEST_ACCOUNT.equals(XxSp.getUserInfo().getUserName());
        openRoomBarrage = isTestAccount;
        openRoomLog = isTestAccount;
    }

    public static boolean isOpenRoomBarrage() {
        return openRoomBarrage;
    }

    public static boolean isOpenRoomLog() {
        return openRoomLog;
    }
}
