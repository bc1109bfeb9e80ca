/*
 * Fills one settings-style row of the user info list from a UserInfoItem. itemId selects the row,
 * 0 to 9: avatar, id, name, gender, location, password, phone, signature, and two level rows.
 * Every row sets its title from a string resource. Row 0 shows the avatar and hides the
 * description; every other row does the reverse. The right arrow is shown or hidden by
 * isShowRightArrow, whatever the itemId.
 */
package com.galridex.live.ui.multi.provider;

import android.widget.ImageView;
import android.widget.TextView;

import com.fast.library.adapter.multi.ItemViewHolder;
import com.fast.library.adapter.multi.ItemViewProvider;
import com.fast.library.tools.ViewUtils;
import com.galridex.live.R;
import com.galridex.live.datebase.dao.DaoHelper;
import com.galridex.live.datebase.helper.UserInfoHelper;
import com.galridex.live.ui.multi.item.UserInfoItem;
import com.galridex.live.utils.GalriDexUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoProvider extends ItemViewProvider<UserInfoItem> {
    @Override
    protected int getItemLayoutId() {
        return R.layout.item_user_info;
    }

    @Override
    protected void convert(ItemViewHolder helper, UserInfoItem item) {
        TextView titleView = helper.getTextView(R.id.tv_user_info_title);
        TextView descView = helper.getTextView(R.id.tv_user_info_desc);
        CircleImageView avatarView = (CircleImageView) helper.getView(R.id.civ_user_avatar);
        ImageView arrowView = (ImageView) helper.getView(R.id.iv_setting_item_right_arrow);
        // The arrow is set on every bind, including for an itemId that matches no case below.
        if (item.isShowRightArrow) {
            ViewUtils.visible(arrowView);
        } else {
            ViewUtils.gone(arrowView);
        }
        // Each case sets both the avatar's and the description's visibility itself, so the result
        // does not depend on how this row was bound before. An itemId outside 0–9 matches no case,
        // and the title, description and avatar keep whatever they last held.
        switch (item.itemId) {
            case 0:
                ViewUtils.setText(titleView, R.string.user_info_head_title);
                ViewUtils.visible(avatarView);
                ViewUtils.gone(descView);
                // The image URL goes to GalriDexUtils.setUserAvatar, which loads it into the
                // circular view.
                GalriDexUtils.setUserAvatar(avatarView, item.userBean.getProfileImageURL());
                break;
            case 1:
                ViewUtils.setText(titleView, R.string.user_info_user_id);
                ViewUtils.gone(avatarView);
                ViewUtils.visible(descView);
                // String.valueOf turns the numeric user id into text, so an id of 10086 shows as
                // "10086".
                ViewUtils.setText(descView, String.valueOf(item.userBean.getUserId()));
                break;
            case 2:
                ViewUtils.setText(titleView, R.string.user_info_user_name);
                ViewUtils.gone(avatarView);
                ViewUtils.visible(descView);
                ViewUtils.setText(descView, item.userBean.getUserName());
                break;
            case 3:
                ViewUtils.setText(titleView, R.string.user_info_user_gander);
                ViewUtils.gone(avatarView);
                ViewUtils.visible(descView);
                ViewUtils.setText(descView, item.userBean.getGenderInfo());
                break;
            case 4:
                ViewUtils.setText(titleView, R.string.user_info_user_location);
                ViewUtils.gone(avatarView);
                ViewUtils.visible(descView);
                // The location row shows a country name looked up through DaoHelper by the user's
                // countryId, not the stored id itself.
                ViewUtils.setText(descView, DaoHelper.getInstance().findCountryNameById(item.userBean.getCountryId()));
                break;
            case 5:
                ViewUtils.setText(titleView, R.string.user_info_user_pwd);
                ViewUtils.gone(avatarView);
                ViewUtils.visible(descView);
                // The password row never shows user data, only a fixed "click to modify" hint.
                ViewUtils.setText(descView, "点击修改");
                break;

            case 6:
                ViewUtils.setText(titleView, R.string.user_info_user_phone);
                ViewUtils.gone(avatarView);
                ViewUtils.visible(descView);
                // The phone row always shows the fixed "not bound" text, whatever userBean holds.
                ViewUtils.setText(descView, "未绑定");
                break;

            case 7:
                ViewUtils.setText(titleView, R.string.user_info_user_sign);
                ViewUtils.gone(avatarView);
                ViewUtils.visible(descView);
                ViewUtils.setText(descView, item.userBean.getSignature());
                break;

            case 8:
                ViewUtils.setText(titleView, R.string.user_info_user_rich);
                ViewUtils.gone(avatarView);
                ViewUtils.visible(descView);
                // This row's text is left to UserInfoHelper.setGrade, which is given the user's
                // level, the argument 1 and descView.
                UserInfoHelper.setGrade(item.userBean.getLevel(),1,descView);
                break;

            case 9:
                ViewUtils.setText(titleView, R.string.user_info_user_meili);
                ViewUtils.gone(avatarView);
                ViewUtils.visible(descView);
                // This row uses the same getLevel() value as the previous row, but hands it to
                // setArtistGrade instead.
                UserInfoHelper.setArtistGrade(item.userBean.getLevel(),1,descView);
                break;

        }
    }
}
