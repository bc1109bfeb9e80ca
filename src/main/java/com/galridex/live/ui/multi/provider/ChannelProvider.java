/*
 * Binds a ChannelItem into a channel card. The card shows the host avatar, nickname with grade,
 * country, online count, cover image, sign-on state and planned time.
 */
package com.galridex.live.ui.multi.provider;

import android.widget.TextView;

import com.fast.library.adapter.multi.ItemViewHolder;
import com.fast.library.adapter.multi.ItemViewProvider;
import com.fast.library.glide.GlideLoader;
import com.fast.library.tools.ViewUtils;
import com.fast.library.utils.StringUtils;
import com.galridex.live.R;
import com.galridex.live.datebase.dao.DaoHelper;
import com.galridex.live.datebase.helper.UserInfoHelper;
import com.galridex.live.ui.multi.item.ChannelItem;
import com.galridex.live.utils.GalriDexUtils;
import com.galridex.live.widget.IVAutoStretchRatio;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChannelProvider extends ItemViewProvider<ChannelItem> {

    @Override
    protected void convert(ItemViewHolder helper, ChannelItem item) {
        CircleImageView civItemMasterHeadPortrait = (CircleImageView) helper.getView(R.id.item_master_head_portrait);
        IVAutoStretchRatio itemMasterPhoto = (IVAutoStretchRatio) helper.getView(R.id.item_master_photo);
        GalriDexUtils.setUserAvatar(civItemMasterHeadPortrait, item.profileImageURL);
        TextView textView = helper.getTextView(R.id.item_master_name);
        // The nickname passes through GalriDexUtils.getNickName with 15, and the grade is then
        // applied to the same TextView.
        textView.setText(GalriDexUtils.getNickName(item.userName, 15));
        UserInfoHelper.setArtistGrade(item.level, 1, textView);
        // The country name is looked up by id; an empty result shows 中国 instead.
        String countryName = DaoHelper.getInstance().findCountryNameById(item.countryId);
        helper.setText(R.id.item_master_location, StringUtils.isEmpty((CharSequence) countryName) ? "中国" : countryName);
        // onlineUsers is shown as text with 在线 appended; for example, 120 becomes 120在线.
        helper.setText(R.id.item_master_online_num, item.onlineUsers + "在线");
        GlideLoader.load(itemMasterPhoto, item.channelImage, R.drawable.default_pic_icon, R.drawable.default_pic_icon);
        TextView tvChannelState = helper.getTextView(R.id.tv_channel_state);
        // The selected state and the label both follow isSignOn, so the state styling and the text
        // change together.
        tvChannelState.setSelected(item.isSignOn);
        tvChannelState.setText(item.isSignOn ? R.string.channel_sign_on : R.string.channel_sign_off);
        TextView hostPlanTM = helper.getTextView(R.id.tv_host_plan_time);
        // An empty plan time hides its label; otherwise the label is shown with the time formatted
        // into master_channel_host_plan_time.
        if (StringUtils.isEmpty((CharSequence) item.planeTime)) {
            ViewUtils.invisible(hostPlanTM);
        } else {
            ViewUtils.visible(hostPlanTM);
            ViewUtils.setText(hostPlanTM, GalriDexUtils.stringFormat(R.string.master_channel_host_plan_time, item.planeTime));
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_master_card;
    }
}
