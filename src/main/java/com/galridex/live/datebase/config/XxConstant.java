package com.galridex.live.datebase.config;

/**
 * 全局常量
 */
public class XxConstant {

    /**
     * 是否在观看直播间，ActivityMasterRoom 进入时置true、退出时置false；在直播间时不处理开播提醒
     */
    public static boolean isInMasterRoom = false;

    /**
     * 官方QQ群，关于页面显示(号码待运营给出)
     */
    public static final String OFFICIAL_QQ = "12345678";

    /**
     * 进入直播间多久后显示关注引导(毫秒)
     */
    public static final long DEF_FOLLOW_GUIDE_TASK_TIME = 60 * 1000;

    /**
     * 默认开播计划时间，格式 时:分
     */
    public static final String DEF_HOST_PLAN_TIME = "20:00";
}
