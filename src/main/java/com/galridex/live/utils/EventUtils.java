/*
 * Wraps the default EventBus with string-keyed EventMessage posting and guarded register and
 * unregister calls. postDefult and postData both build an EventMessage under a tag and send it
 * through post. Subscribers use isMyEvent to check whether a received message carries the key they
 * expect.
 */
package com.galridex.live.utils;

import com.fast.library.tools.EventMessage;
import com.fast.library.utils.StringUtils;
import com.galridex.live.pojo.UserBean;

import org.greenrobot.eventbus.EventBus;

/**
 * eventbus 工具类
 */
public class EventUtils {

    /**
     * 刷新用户信息
     */
    public static void regreshUserInfo(UserBean userBean) {
        // Subscribers can match the key "user_center_to_refresh" with isMyEvent to receive the
        // updated user.
        postData("user_center_to_refresh", userBean);
    }

    /**
     * 刷新首页的主播列表
     */
    public static void refreshHomeData() {
        // Carries no data, only the tag "to_refresh_main_master_list".
        postDefult("to_refresh_main_master_list");
    }

    /**
     * 是否时我的触发的事件，设置粘性事件会让多个接收的地方触发事件
     *
     * @param java
     * @param event
     * @return
     */
    public static boolean isMyEvent(String java, EventMessage event) {
        // Because every message arrives at every subscriber of EventMessage, each receiver has to
        // filter by key.
        return StringUtils.isEquals(java, event.key);
    }

    /**
     * 注册
     *
     * @param object
     */
    public static void registerEventBus(Object object) {
        // The isRegistered check keeps a second registration from making EventBus throw for an
        // object that is already registered; a null object is ignored.
        if (object != null && !EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().register(object);
        }
    }

    /**
     * 发送事件
     *
     * @param event
     */
    public static void post(EventMessage event) {
        EventBus.getDefault().post(event);
    }

    /**
     * 发送默认的事件
     */
    public static void postDefult(String eventTag) {
        // The data part is an empty string, so receivers should rely on the key alone.
        post(new EventMessage(eventTag, ""));
    }

    /**
     * 发送数据
     *
     * @param eventTag
     */
    public static <T> void postData(String eventTag, T data) {
        post(new EventMessage(eventTag, data));
    }


    /**
     * 移除
     *
     * @param object
     */
    public static void unRegisterEventBus(Object object) {
        // Unregistering only when registered makes repeated or unmatched calls do nothing instead
        // of logging or failing in EventBus.
        if (object != null && EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().unregister(object);
        }
    }


}
