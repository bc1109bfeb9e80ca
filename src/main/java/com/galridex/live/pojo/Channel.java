/*
 * A channel as it appears in lists and search results, with host stats, host, country and live
 * state, all read-only.
 */
package com.galridex.live.pojo;

import com.fast.library.bean.BaseBean;
import com.galridex.live.model.ChannelCountry;
import com.galridex.live.model.ChannelMaster;

/**
 * 频道列表、搜索结果里的一个频道（主播房间）。videoFlag 为 1 表示正在直播。
 */
public class Channel extends BaseBean {

    private String channelName;
    private String channelImage;
    /**
     * Kept as a string, not a number.
     */
    private String onlineUsers;//在线人数
    private int follows;//主播的粉丝数
    private int videoFlag;
    private int level;//主播等级
    private String hostPlanTime;//开播计划时间 HH:mm
    private ChannelMaster channelMaster;
    private ChannelCountry channelCountry;

    public String getChannelName() {
        return channelName;
    }

    public String getChannelImage() {
        return channelImage;
    }

    public String getOnlineUsers() {
        return onlineUsers;
    }

    public int getFollows() {
        return follows;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Any videoFlag other than 1 counts as not live.
     */
    public boolean isSignOn() {
        return videoFlag == 1;
    }

    public String getHostPlanTime() {
        return hostPlanTime;
    }

    public ChannelMaster getChannelMaster() {
        return channelMaster;
    }

    public ChannelCountry getChannelCountry() {
        return channelCountry;
    }
}
