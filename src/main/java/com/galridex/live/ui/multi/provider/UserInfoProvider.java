package com.galridex.live.ui.multi.provider;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fast.library.a.b.b_2;
import com.fast.library.a.b.d_2;
import com.fast.library.f.f_2;
import com.galridex.live.R;
import com.galridex.live.datebase.dao.DaoHelper;
import com.galridex.live.datebase.helper.UserInfoHelper;
import com.galridex.live.ui.multi.item.UserInfoItem;
import com.galridex.live.utils.GalriDexUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoProvider extends b_2<UserInfoItem> {
    @Override
    protected int getItemLayoutId() {
        return R.layout.item_user_info;
    }

    @Override
    protected void convert(d_2 helper, UserInfoItem item) {
        TextView titleView = helper.d(R.id.tv_user_info_title);
        TextView descView = helper.d(R.id.tv_user_info_desc);
        CircleImageView avatarView = (CircleImageView) helper.c(R.id.civ_user_avatar);
        ImageView arrowView = (ImageView) helper.c(R.id.iv_setting_item_right_arrow);
        // Arrow visibility is set per item, since each row decides it independently.
        if (item.isShowRightArrow) {
            f_2.b(arrowView);
        } else {
            f_2.a(new View[]{arrowView});
        }
        // itemId selects the row from 0 to 9; any other id leaves the title, avatar and desc views
        // as they were.
        switch (item.itemId) {
            case 0:
                // Row 0 is the only one that uses the avatar view instead of the desc text.
                f_2.a(titleView, R.string.user_info_head_title);
                f_2.b(avatarView);
                f_2.a(new View[]{descView});
                GalriDexUtils.setUserAvatar(avatarView, item.userBean.getProfileImageURL());
                break;
            case 1:
                f_2.a(titleView, R.string.user_info_user_id);
                f_2.a(new View[]{avatarView});
                f_2.b(descView);
                f_2.a(descView, String.valueOf(item.userBean.getUserId()));
                break;
            case 2:
                f_2.a(titleView, R.string.user_info_user_name);
                f_2.a(new View[]{avatarView});
                f_2.b(descView);
                f_2.a(descView, item.userBean.getUserName());
                break;
            case 3:
                f_2.a(titleView, R.string.user_info_user_gander);
                f_2.a(new View[]{avatarView});
                f_2.b(descView);
                f_2.a(descView, item.userBean.getGenderInfo());
                break;
            case 4:
                f_2.a(titleView, R.string.user_info_user_location);
                f_2.a(new View[]{avatarView});
                f_2.b(descView);
                // The country id is resolved to a display name through the local database.
                f_2.a(descView, DaoHelper.getInstance().findCountryNameById(item.userBean.getCountryId()));
                break;
            case 5:
                f_2.a(titleView, R.string.user_info_user_pwd);
                f_2.a(new View[]{avatarView});
                f_2.b(descView);
                // Rows 5 and 6 show fixed text rather than a value from userBean.
                f_2.a(descView, "点击修改");
                break;

            case 6:
                f_2.a(titleView, R.string.user_info_user_phone);
                f_2.a(new View[]{avatarView});
                f_2.b(descView);
                f_2.a(descView, "未绑定");
                break;

            case 7:
                f_2.a(titleView, R.string.user_info_user_sign);
                f_2.a(new View[]{avatarView});
                f_2.b(descView);
                f_2.a(descView, item.userBean.getSignature());
                break;

            case 8:
                f_2.a(titleView, R.string.user_info_user_rich);
                f_2.a(new View[]{avatarView});
                f_2.b(descView);
                // Rows 8 and 9 render the level through UserInfoHelper instead of setting plain
                // text.
                UserInfoHelper.setGrade(item.userBean.getLevel(),1,descView);
                break;

            case 9:
                f_2.a(titleView, R.string.user_info_user_meili);
                f_2.a(new View[]{avatarView});
                f_2.b(descView);
                UserInfoHelper.setArtistGrade(item.userBean.getLevel(),1,descView);
                break;

        }
    }
}
