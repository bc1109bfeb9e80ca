/*
 * Renders a gift-sending chat line as two styled spans in a single text view: the sender's name,
 * followed by the gift text that RoomChatGift preformats.
 */
package com.galridex.live.ui.multi.provider;

import com.fast.library.adapter.multi.ItemViewHolder;
import com.fast.library.adapter.multi.ItemViewProvider;
import com.fast.library.span.SpanItem;
import com.fast.library.span.SpanUtils;
import com.fast.library.utils.UIUtils;
import com.galridex.live.R;
import com.galridex.live.datebase.helper.UserInfoHelper;
import com.galridex.live.ui.multi.item.RoomChatGift;

/**
 * 房间聊天礼物赠送数据
 */
public class RoomChatGiftProvider extends ItemViewProvider<RoomChatGift> {

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_room_chat_list;
    }

    @Override
    protected void convert(ItemViewHolder helper, RoomChatGift item) {
        // The name gets a leading space and a trailing colon, so a sender "x" shows as " x:"
        // directly before the gift text.
        SpanItem span0 = new SpanItem().setText(" " + item.userName + ":");
        SpanItem span1 = new SpanItem().setText(item.giftInfo).setTextColor(Integer.valueOf(UIUtils.getColor(R.color.white)));
        // The name color depends on whether the sender's user name is the current user's, while
        // the gift text stays white either way.
        if (UserInfoHelper.isSelf(item.userName)) {
            span0.setTextColor(Integer.valueOf(UIUtils.getColor(R.color.c_fec706)));
        } else {
            span0.setTextColor(Integer.valueOf(UIUtils.getColor(R.color.room_chat_nick_color)));
        }
        SpanUtils.setSpans(helper.getTextView(R.id.tv_room_chat_content), span0, span1);
    }
}
