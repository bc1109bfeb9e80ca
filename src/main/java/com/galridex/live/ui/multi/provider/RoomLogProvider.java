/*
 * Binds each RoomChatLog item to the item_room_log row, showing its title and desc in red on one
 * text view.
 */
package com.galridex.live.ui.multi.provider;

import android.graphics.Color;
import android.widget.TextView;

import com.fast.library.adapter.multi.ItemViewHolder;
import com.fast.library.adapter.multi.ItemViewProvider;
import com.galridex.live.R;
import com.galridex.live.ui.multi.item.RoomChatLog;

public class RoomLogProvider extends ItemViewProvider<RoomChatLog> {
    @Override
    protected int getItemLayoutId() {
        return R.layout.item_room_log;
    }

    @Override
    protected void convert(ItemViewHolder helper, RoomChatLog data) {
        TextView view = helper.getTextView(R.id.tv_room_chat_content);
        view.setTextColor(Color.RED);
        // The positional placeholders put title before desc with a full-width colon between them,
        // so title "A" and desc "hi" show as "A：hi".
        view.setText(String.format("%1$s：%2$s", data.title, data.desc));
    }
}
