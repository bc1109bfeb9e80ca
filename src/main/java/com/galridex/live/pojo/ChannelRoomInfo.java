/*
 * Room info received on entering a live room: name, live flag, host and the chat and playback
 * addresses, all read through getters only.
 */
package com.galridex.live.pojo;

import com.fast.library.bean.BaseBean;

/**
 * 进入直播间时的房间信息：主播(vuser)，聊天socket地址和播放地址(extro)。
 * 通过 JsonUtils.toJson / toBean 在 Bundle 里传递。
 */
public class ChannelRoomInfo extends BaseBean {

    private String channelName;
    private int videoFlag;//1 正在直播
    private ChannelVideo vuser;
    private Extro extro;

    public String getChannelName() {
        return channelName;
    }

    /**
     * Any value other than 1 means not live, so Extro.video is a replay address.
     */
    public boolean isSignOn() {
        return videoFlag == 1;
    }

    public ChannelVideo getVuser() {
        return vuser;
    }

    public Extro getExtro() {
        return extro;
    }

    /**
     * Extra addresses for the room; either one may be null if the server omits it.
     */
    public static class Extro {
        private String url;//聊天 websocket 地址
        private String video;//播放地址：直播时是 rtmp，否则是回放

        public String getUrl() {
            return url;
        }

        public String getVideo() {
            return video;
        }
    }
}
