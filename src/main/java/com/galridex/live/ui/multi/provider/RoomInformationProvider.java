/*
 * Draws one RoomInformationItem as a spanned line of grade icon, user name and notice text. The
 * colours come from the resource ids that RoomChatAdapter stored on the item.
 */
package com.galridex.live.ui.multi.provider;

import android.widget.TextView;

import com.fast.library.adapter.multi.ItemViewHolder;
import com.fast.library.adapter.multi.ItemViewProvider;
import com.fast.library.span.SpanClickListener;
import com.fast.library.span.SpanItem;
import com.fast.library.span.SpanUtils;
import com.fast.library.utils.UIUtils;
import com.galridex.live.R;
import com.galridex.live.datebase.helper.RankHelper;
import com.galridex.live.dialog.UserCardDialogHelper;
import com.galridex.live.ui.multi.item.RoomInformationItem;

public class RoomInformationProvider extends ItemViewProvider<RoomInformationItem> {
    @Override
    protected int getItemLayoutId() {
        return R.layout.item_room_information;
    }


    @Override
    protected void convert(ItemViewHolder helper, final RoomInformationItem item) {
        // The name is padded with a space on each side, keeping it apart from the icon and the
        // notice text.
        SpanItem userName = new SpanItem().setText(" " + item.userName + " ");
        SpanItem information = new SpanItem().setText(item.information);
        // Colour resource ids are resolved here; RoomChatAdapter sets the name colour by whether
        // the user is the current one.
        userName.setTextColor(UIUtils.getColor(item.userNameColorRes));
        information.setTextColor(UIUtils.getColor(item.informationColorRes));
        SpanItem userLever = new SpanItem().setIconRes(RankHelper.getUserGradeRes(item.level));
        // The grade icon and the name both open the user card for item.userId; the notice text has
        // no click handler.
        userLever.setClickListener(new SpanClickListener() {
            @Override
            public void onClick(SpanItem spanItem, int position) {
                UserCardDialogHelper.showUserPlate(item.userId);
            }
        });
        userName.setClickListener(new SpanClickListener() {
            @Override
            public void onClick(SpanItem spanItem, int position) {
                UserCardDialogHelper.showUserPlate(item.userId);
            }
        });
        TextView tvRoomInformation = helper.getTextView(R.id.tv_room_information);
        SpanUtils.setSpans(tvRoomInformation, userLever, userName, information);
    }
}
