package com.galridex.live.ui.multi.provider;

import android.graphics.Color;
import android.widget.TextView;

import com.fast.library.a.b.b_2;
import com.fast.library.a.b.d_2;
import com.galridex.live.R;
import com.galridex.live.ui.multi.item.RoomChatLog;

public class RoomLogProvider extends b_2<RoomChatLog> {
    @Override
    protected int getItemLayoutId() {
        return R.layout.item_room_log;
    }

    @Override
    protected void convert(d_2 helper, RoomChatLog data) {
        TextView view = helper.d(R.id.tv_room_chat_content);
        // Every room log line is drawn in red.
        view.setTextColor(Color.RED);
        // Title and desc are joined by a full-width colon; a null field prints as "null".
        view.setText(String.format("%1$s：%2$s", data.title, data.desc));
    }
}
