/*
 * Holds one gift waiting to be shown as a banner. create() copies the sender name and the GiftInfo
 * fields, and turns the image path into a full URL through UrlConfig. GiftShowManager reads these
 * public fields and builds each row key from userName and giftId.
 */
package com.galridex.live.gift;

import com.galridex.live.datamanager.UrlConfig;
import com.galridex.live.pojo.GiftInfo;

/**
 * 房间礼物显示
 */
public class RoomMasterGiftShow {
    /**
     * 用户名
     */
    public String userName;
    /**
     * 礼物ID
     */
    public int giftId;
    /**
     * 礼物图片
     */
    public String giftImg;
    /**
     * 礼物名称
     */
    public String giftName;
    /**
     * 礼物个数
     */
    public int giftNum;
    /**
     * 礼物是否动画是否结束
     */
    public boolean isOver;

    /**
     * 创建礼物显示对象
     *
     * @param userName 用户名
     * @param gift     礼物
     */
    public static RoomMasterGiftShow create(String userName, GiftInfo gift) {
        RoomMasterGiftShow creator = new RoomMasterGiftShow();
        creator.userName = userName;
        creator.giftId = gift.getGiftId();
        // sendGiftNum is the count addGift set on the GiftInfo just before calling create().
        creator.giftNum = gift.getSendGiftNum();
        creator.giftImg = UrlConfig.getFullImgUrl(gift.getGiftImage());
        creator.giftName = gift.getGiftName();
        creator.isOver = gift.isOver();
        return creator;
    }


}
