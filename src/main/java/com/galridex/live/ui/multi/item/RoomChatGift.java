package com.galridex.live.ui.multi.item;

import com.fast.library.adapter.multi.MultiItem;

/**
 * 房间聊天礼物赠送数据
 */
public class RoomChatGift implements MultiItem {

    public String userName;

    public String giftInfo;

    /**
     * 房间聊天礼物赠送数据
     *
     * @param userName  聊天人
     * @param giftCount 礼物个数
     * @param giftName  礼物名称
     */
    public RoomChatGift(String userName, int giftCount, String giftName) {
        this.userName = userName;
        // The text is fixed at construction. For example, giftCount 3 with giftName "玫瑰" gives
        // "赠送给主播3个玫瑰".
        this.giftInfo = String.format("赠送给主播%1$d个%2$s", giftCount, giftName);
    }
}
