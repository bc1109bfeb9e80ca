/*
 * Plain data holder for one gift shown in the room-master gift area, built by create from a
 * GiftInfo and the sender's details.
 */
package com.galridex.live.manager.gift;

import com.galridex.live.R;
import com.galridex.live.datamanager.UrlConfig;
import com.galridex.live.pojo.GiftInfo;

public class RoomMasterGiftShow {

    public String userName;
    public int level;
    public int giftId;
    public int giftNum;
    public String giftImg;
    public String giftName;
    public String giftDesc;
    public boolean isOver = false;
    public String userPhoto;
    public long userId;
    /**
     * Set from System.nanoTime, so it only orders entries within one process run and is not a
     * wall-clock time.
     */
    public long createTime;

    public int nameColorResId;
    public int descColorResId;

    public static RoomMasterGiftShow create(String userName, long userId, int userLevel, String userIcon, GiftInfo info) {
        RoomMasterGiftShow bean = new RoomMasterGiftShow();
        bean.userName = userName;
        bean.giftId = info.getGiftId();
        bean.giftNum = info.getSendGiftNum();
        // Both image fields store full URLs produced by UrlConfig.getFullImgUrl from the raw
        // paths.
        bean.giftImg = UrlConfig.getFullImgUrl(info.getGiftImage());
        bean.giftName = info.getGiftName();
        bean.isOver = info.isOver();
        bean.userPhoto = UrlConfig.getFullImgUrl(userIcon);
        bean.userId = userId;
        bean.createTime = System.nanoTime();
        bean.level = userLevel;
        // The description always says one item whatever giftNum is; a gift named X gives 送1个X.
        bean.giftDesc = String.format("送1个%1$s",info.getGiftName());
        bean.nameColorResId = R.color.white;
        bean.descColorResId = R.color.c_fec421;
        return bean;
    }

    /**
     * Uses a fixed user id of 1000, level 10 and a fixed remote image as the avatar.
     */
    public static RoomMasterGiftShow createTest(String userName, GiftInfo info) {
        return create(userName, 1000, 10, "http://b.hiphotos.baidu.com/image/h%3D200/sign=239b2b62d3ca7bcb627bc02f8e086b3f/7dd98d1001e9390170aa9f9f7fec54e737d196e2.jpg", info);
    }
}
