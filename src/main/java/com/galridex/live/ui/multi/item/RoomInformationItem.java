/*
 * System notice for the room chat list; RoomChatAdapter picks the text and both colour resources,
 * and RoomInformationProvider draws them.
 */
package com.galridex.live.ui.multi.item;

import com.fast.library.adapter.multi.MultiItem;

/**
 * RoomChatAdapter
 */
public class RoomInformationItem implements MultiItem {
    public long userId;
    public String userName;
    public String information;
    public int level;
    public int userNameColorRes;
    public int informationColorRes;
}
