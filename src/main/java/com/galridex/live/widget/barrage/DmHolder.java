/*
 * Binds a BarragePojo message into the master-room barrage layout, filling in the message body,
 * the avatar, and a name line made of a grade icon followed by the nickname. If
 * UserCardDialogHelper.isMasterRoom is set when the item is bound, tapping the item opens the
 * sender's user card for their user id.
 */
package com.galridex.live.widget.barrage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fast.library.tools.ViewUtils;
import com.fast.library.span.SpanItem;
import com.fast.library.span.SpanUtils;
import com.galridex.live.R;
import com.galridex.live.datebase.helper.RankHelper;
import com.galridex.live.dialog.UserCardDialogHelper;
import com.galridex.live.pojo.BarragePojo;
import com.galridex.live.utils.GalriDexUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class DmHolder implements BarrageHolder<BarragePojo> {

    @Override
    public void convert(final View view, final BarragePojo item) {
        LinearLayout ll_dm_view = (LinearLayout) ViewUtils.findView(view, R.id.ll_dm_view);
        TextView tv_master_room_dm_name = (TextView) ViewUtils.findView(view, R.id.tv_master_room_dm_name);
        CircleImageView iv_room_dm_headimg = (CircleImageView) ViewUtils.findView(view, R.id.iv_room_dm_headimg);
        TextView tv_master_room_dm_message = (TextView) ViewUtils.findView(view, R.id.tv_master_room_dm_message);

        ViewUtils.setText(tv_master_room_dm_message, item.info.getBody());
        GalriDexUtils.setUserAvatar(iv_room_dm_headimg, item.info.getIcon());
        // Two spans in order: an icon resource that RankHelper picks from the user's level, then
        // the nickname from getNickName with 20 as its second argument.
        SpanUtils.setSpans(tv_master_room_dm_name,
                new SpanItem().setIconRes(RankHelper.getUserGradeRes(item.info.getLevel())),
                new SpanItem().setText(GalriDexUtils.getNickName(item.info.getUserName(), 20)));

        // The flag is read only at bind time, so a view bound while it is false gets no click
        // listener even if the flag changes later.
        if (UserCardDialogHelper.isMasterRoom) {
            ll_dm_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserCardDialogHelper.showUserPlate(item.info.getUserId());
                }
            });
        }
    }

    @Override
    public int getItemLayoutId() {
        // Barrage inflates this layout once per item, before calling convert on it.
        return R.layout.item_master_room_dm_view;
    }
}
