/*
 * Renders one danmaku-style message row: a circular avatar, the sender name and the message body,
 * with the body colored by whether the sender is the current user. Each convert call looks up the
 * row's views again and reassigns the three fields, so the fields hold only the most recently
 * bound row.
 */
package com.galridex.live.ui.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.fast.library.adapter.recycler.ViewHolder;
import com.galridex.live.R;
import com.galridex.live.datebase.helper.UserInfoHelper;
import com.galridex.live.pojo.BarragePojo;
import com.galridex.live.utils.GalriDexUtils;
import com.galridex.live.widget.barrage_old.BarrageHolder;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * @desc 弹幕 Adapter
 */
public class BarrageHolderAdapter implements BarrageHolder<BarragePojo> {

    TextView tvMessage;

    TextView tvName;

    CircleImageView headImg;

    @Override
    public int getItemLayoutId(int type) {
        return R.layout.item_master_room_dm_view;
    }

    @Override
    public void convert(ViewHolder helper, BarragePojo item, int position) {
        tvMessage = helper.getTextView(R.id.tv_master_room_dm_message);
        tvName = helper.getTextView(R.id.tv_master_room_dm_name);
        headImg = (CircleImageView) helper.getView(R.id.iv_room_dm_headimg);

        GalriDexUtils.setUserAvatar(headImg, item.info.getIcon());
        tvMessage.setText(item.info.getBody());
        tvName.setText(item.info.getUserName());

        // Own messages get "#fec706" and everyone else's get "#38ebfb". The check compares the
        // sender's user name, not an id.
        if (UserInfoHelper.isSelf(item.info.getUserName())) {
            tvMessage.setTextColor(Color.parseColor("#fec706"));
        } else {
            tvMessage.setTextColor(Color.parseColor("#38ebfb"));
        }
    }
}
