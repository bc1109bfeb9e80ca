/*
 * Flattens either a live Channel or a FollowInfo into the display fields that ChannelProvider
 * binds into a channel card. The Channel constructor reads the host details from the channel
 * master. The FollowInfo constructor reads them from the followed user and uses only the first of
 * that user's channels. The static converters map whole lists and return a new empty list for null
 * or empty input.
 */
package com.galridex.live.ui.multi.item;

import com.fast.library.adapter.multi.MultiItem;
import com.galridex.live.pojo.Channel;
import com.galridex.live.pojo.FollowInfo;

import java.util.ArrayList;

public class ChannelItem implements MultiItem {

    public String channelName;
    public String profileImageURL;
    public String userName;
    public int level;
    public int countryId;
    /**
     * Held as text; the FollowInfo path turns its numeric count into a string with String.valueOf.
     */
    public String onlineUsers;
    public String channelImage;
    /**
     * The host's planned time from the channel; ChannelProvider checks it with StringUtils.isEmpty
     * before showing its label.
     */
    public String planeTime;
    public boolean isSignOn;

    public ChannelItem(Channel channel) {
        channelName = channel.getChannelName();
        profileImageURL = channel.getChannelMaster().getProfileImageURL();
        userName = channel.getChannelMaster().getUsername();
        level = channel.getLevel();
        countryId = channel.getChannelMaster().getCountryId();
        onlineUsers = channel.getOnlineUsers();
        channelImage = channel.getChannelImage();
        isSignOn = channel.isSignOn();
        planeTime = channel.getHostPlanTime();
    }

    public ChannelItem() {
    }

    /**
     * When the followed user's channel list is null or empty, every field keeps its default value;
     * planeTime is never set on this path.
     */
    public ChannelItem(FollowInfo followInfo) {
        if (followInfo.getToUser().getChannels() != null && !followInfo.getToUser().getChannels().isEmpty()) {
            // Only the first channel is used, even when the followed user has several.
            FollowInfo.ToUserBean.ChannelsBean channelBean = followInfo.getToUser().getChannels().get(0);
            FollowInfo.ToUserBean toUser = followInfo.getToUser();
            channelName = channelBean.getChannelName();
            profileImageURL = toUser.getProfileImageURL();
            userName = toUser.getUserName();
            level = toUser.getLevel();
            countryId = toUser.getCountryId();
            onlineUsers = String.valueOf(channelBean.getOnlineUsers());
            channelImage = channelBean.getChannelImage();
            isSignOn = channelBean.isSignOn();
        }

    }

    public static ArrayList<ChannelItem> convert(ArrayList<Channel> list) {
        ArrayList<ChannelItem> channelItems = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (Channel channel : list) {
                channelItems.add(new ChannelItem(channel));
            }
        }
        return channelItems;
    }

    public static ArrayList<ChannelItem> convertFollow(ArrayList<FollowInfo> list) {
        ArrayList<ChannelItem> channelItems = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (FollowInfo channel : list) {
                channelItems.add(new ChannelItem(channel));
            }
        }
        return channelItems;
    }
}
