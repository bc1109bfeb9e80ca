/*
 * Draws one user chat line as a single spanned text of grade icon, name and message, with the
 * sender's avatar and a host or manager badge beside it. Tapping the name or the avatar opens the
 * sender's user card for item.userId.
 */
package com.galridex.live.ui.multi.provider;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fast.library.adapter.multi.ItemViewHolder;
import com.fast.library.adapter.multi.ItemViewProvider;
import com.fast.library.span.SpanClickListener;
import com.fast.library.span.SpanItem;
import com.fast.library.span.SpanUtils;
import com.fast.library.tools.ViewUtils;
import com.fast.library.utils.UIUtils;
import com.galridex.live.R;
import com.galridex.live.datebase.helper.RankHelper;
import com.galridex.live.datebase.helper.UserInfoHelper;
import com.galridex.live.dialog.UserCardDialogHelper;
import com.galridex.live.ui.multi.item.RoomChatInfo;
import com.galridex.live.utils.GalriDexUtils;

/**
 * RoomChatAdapter 聊天内容
 */
public class RoomChatProvider extends ItemViewProvider<RoomChatInfo> {

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_room_chat_list;
    }

    @Override
    protected void convert(ItemViewHolder helper, final RoomChatInfo item) {

        SpanItem userName = new SpanItem().setText(item.userName);
        userName.setClickListener(new SpanClickListener() {
            @Override
            public void onClick(SpanItem spanItem, int position) {
                UserCardDialogHelper.showUserPlate(item.userId);
            }
        });
        // 用户名后面的发言内容为白色
        SpanItem content = new SpanItem().setText(item.content)
                .setTextColor(UIUtils.getColor(R.color.white));
        // Own messages, matched by name through UserInfoHelper.isSelf, colour the name c_fec706;
        // all others use room_chat_nick_color.
        userName.setTextColor(UIUtils.getColor(UserInfoHelper.isSelf(item.userName) ? R.color.c_fec706 : R.color.room_chat_nick_color));
        SpanItem userLever = new SpanItem().setIconRes(RankHelper.getUserGradeRes(item.level));

        TextView tvRoomContent = helper.getTextView(R.id.tv_room_chat_content);
        // The span order sets the line as grade icon, then name, then white message text.
        SpanUtils.setSpans(tvRoomContent, userLever, userName, content);

        ImageView ivRoomChatAvatar = helper.getImageView(R.id.civ_user_avatar);
        GalriDexUtils.setUserAvatar(ivRoomChatAvatar, item.icon);
        // The avatar opens the same user card as the name span.
        ivRoomChatAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCardDialogHelper.showUserPlate(item.userId);
            }
        });

        ImageView descImageView = helper.getImageView(R.id.iv_user_flag);
        // The host check runs first, with the id as a string, so a sender who is both host and
        // manager gets only the host badge; a sender who is neither has the badge view gone.
        if (UserCardDialogHelper.isHost(String.valueOf(item.userId))) {
            descImageView.setImageResource(R.drawable.user_card_fangzhu);
            ViewUtils.visible(descImageView);
        } else if (item.manager) {
            descImageView.setImageResource(R.drawable.user_card_manager);
            ViewUtils.visible(descImageView);
        } else {
            ViewUtils.gone(descImageView);
        }

    }

}
