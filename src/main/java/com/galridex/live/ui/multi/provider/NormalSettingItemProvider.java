/*
 * Binds a NormalSettingItem into the setting-row layout, choosing the icon, right arrow, title and
 * optional plan-time tip from the item's fields.
 */
package com.galridex.live.ui.multi.provider;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fast.library.adapter.multi.ItemViewHolder;
import com.fast.library.adapter.multi.ItemViewProvider;
import com.fast.library.tools.ViewUtils;
import com.fast.library.utils.StringUtils;
import com.fast.library.utils.UIUtils;
import com.fast.library.view.RoundButton;
import com.galridex.live.R;
import com.galridex.live.datebase.helper.UserInfoHelper;
import com.galridex.live.ui.multi.item.NormalSettingItem;

public class NormalSettingItemProvider extends ItemViewProvider<NormalSettingItem> {

    @Override
    protected void convert(ItemViewHolder helper, NormalSettingItem item) {
        ImageView icon = helper.getImageView(R.id.iv_setting_item_icon);
        ImageView rightArrow = helper.getImageView(R.id.iv_setting_item_right_arrow);
        // A positive icon id is shown; 0 collapses the icon.
        if (item.icon > 0) {
            ViewUtils.visible(icon);
            icon.setImageResource(item.icon);
        } else {
            ViewUtils.gone(icon);
        }
        if (item.isShowRightArrow) {
            ViewUtils.visible(rightArrow);
        } else {
            ViewUtils.gone(rightArrow);
        }

        TextView textView = helper.getTextView(R.id.tv_setting_item_title);
        // Item id 2 also gets the user's grade applied to the title view by
        // UserInfoHelper.setRightUserGrade.
        if (item.itemId == 2) {
            textView.setText(item.title);
            UserInfoHelper.setRightUserGrade(textView);
        } else {
            textView.setText(item.title);
        }

        RoundButton hostPlanTime = (RoundButton) helper.getView(R.id.tv_setting_item_tip2);
        // A non-empty plan time turns the tip button into a plain label: transparent fill and
        // pressed colours, c_818181 text and a 25dp right margin. An empty one, the default, hides
        // the button.
        if (!StringUtils.isEmpty((CharSequence) item.hostPlanTime)) {
            hostPlanTime.setPressedColor(R.color.transparent);
            hostPlanTime.setSolidColor(R.color.transparent);
            hostPlanTime.setTextColor(UIUtils.getColor(R.color.c_818181));
            hostPlanTime.setText(item.hostPlanTime);

            // The margin is set through RelativeLayout params, so the button's parent in
            // item_setting_info must be a RelativeLayout for this cast to hold.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) hostPlanTime.getLayoutParams();
            lp.setMargins(0, 0, UIUtils.dp2px(25.0F), 0);
            hostPlanTime.setLayoutParams(lp);
            ViewUtils.visible(hostPlanTime);

        } else {
            ViewUtils.gone(hostPlanTime);
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_setting_info;
    }
}
