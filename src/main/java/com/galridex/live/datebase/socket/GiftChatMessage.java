/*
 * Handles "GIFT" messages. The body has the form "x#giftId#count", and the gift id is looked up in
 * the local gift table through DaoHelper. Full-screen gifts are queued on the middle gift manager
 * and other gifts on the regular gift manager. The sender's balance from the message is then
 * written into the money text view, and a chat line is added once the message is flagged over.
 */
package com.galridex.live.datebase.socket;

import android.widget.TextView;

import com.fast.library.tools.ViewUtils;
import com.fast.library.utils.NumberUtils;
import com.fast.library.utils.StringUtils;
import com.galridex.live.R;
import com.galridex.live.datebase.dao.DaoHelper;
import com.galridex.live.manager.GiftShowManager;
import com.galridex.live.manager.gift.MiddleGiftShowManager;
import com.galridex.live.pojo.GiftInfo;
import com.galridex.live.pojo.RoomMessageInfo;
import com.galridex.live.ui.multi.adapter.RoomChatAdapter;
import com.galridex.live.utils.GalriDexUtils;

public class GiftChatMessage implements SocketMessage {

    private GiftShowManager mGiftShowManager;
    private MiddleGiftShowManager mMiddleGiftManager;
    private RoomChatAdapter mRoomAdapter;
    private TextView tvShowMoney;

    public GiftChatMessage(GiftShowManager giftShowManager, MiddleGiftShowManager middleGiftManager, RoomChatAdapter adapter, TextView textView) {
        mMiddleGiftManager = middleGiftManager;
        mGiftShowManager = giftShowManager;
        mRoomAdapter = adapter;
        tvShowMoney = textView;
    }

    @Override
    public String getMessageType() {
        return "GIFT";
    }

    @Override
    public void handleMessage(String message) {
        // An empty body ends handling before any view is touched.
        RoomMessageInfo messageInfo = new RoomMessageInfo().toBean(message);
        if (StringUtils.isEmpty(messageInfo.getBody()))
            return;

        String body = messageInfo.getBody();
        // The body must split on "#" into exactly three parts. For example, "a#12#5" gives gift id
        // 12 and count 5, and the first part is not read here.
        String temp[] = body.split("#");
        if (temp.length <= 0 || temp.length != 3)
            return;

        // Without a GiftShowManager nothing is shown at all, not even the money text.
        if (mGiftShowManager != null) {
            int giftId = NumberUtils.toInt(temp[1]);
            int num = NumberUtils.toInt(temp[2]);
            GiftInfo giftInfo = DaoHelper.getInstance().findGiftById(giftId);

            if (giftInfo != null) {
                // Full-screen gifts are passed on without the over flag or the count. Other gifts
                // first get both set on the GiftInfo.
                if (giftInfo.isFullScreenGift()) {
                    mMiddleGiftManager.add(messageInfo.getUserId(), messageInfo.getUserName(), messageInfo.getLevel(), messageInfo.getIcon(), giftInfo);
                } else {
                    giftInfo.setOver(messageInfo.isOver());
                    giftInfo.setSendGiftNum(num);
                    mGiftShowManager.add(messageInfo.getUserId(), messageInfo.getUserName(), messageInfo.getLevel(), messageInfo.getIcon(), giftInfo);
                }
            }

            //显示开心豆数目
            ViewUtils.setText(tvShowMoney, GalriDexUtils.stringFormat(R.string.galridex_kaixindou, String.valueOf(messageInfo.getArich())));

            //only over == true to add msg
            if (messageInfo.isOver())
                mRoomAdapter.addGiftMessage(messageInfo.getUserName(), messageInfo.getUserId(), messageInfo.getLevel(), num, giftId);
        }
    }
}
