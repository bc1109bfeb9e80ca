package com.galridex.live.ui.multi.provider;

import com.fast.library.a.b.a_2;
import com.fast.library.a.b.e;
import com.fast.library.e.c_2;
import com.fast.library.e.d_2;
import com.fast.library.g.t;
import com.galridex.live.R;
import com.galridex.live.datebase.helper.UserInfoHelper;
import com.galridex.live.ui.multi.item.RoomChatGift;

/**
 * 房间聊天礼物赠送数据
 */
public class RoomChatGiftProvider extends a_2<RoomChatGift> {

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_room_chat_list;
    }

    @Override
    protected void onBindViewHolder(e helper, RoomChatGift item) {
        // The leading space and the trailing colon separate the nickname from the gift text, which
        // is always white.
        c_2 span0 = new c_2().a(" " + item.userName + ":");
        c_2 span1 = new c_2().a(item.giftInfo).a(Integer.valueOf(t.c(R.color.white)));
        // The own name uses c_fec706, the same tint the barrage list gives the viewer's own
        // messages.
        if (UserInfoHelper.isSelf(item.userName)) {
            span0.a(Integer.valueOf(t.c(R.color.c_fec706)));
        } else {
            span0.a(Integer.valueOf(t.c(R.color.room_chat_nick_color)));
        }
        d_2.a(helper.d(R.id.tv_room_chat_content), span0, span1);
    }
}
