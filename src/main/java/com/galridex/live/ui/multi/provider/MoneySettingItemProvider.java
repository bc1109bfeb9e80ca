/*
 * Binds a MoneySettingItem into the shared setting-row layout, showing the amount and a fixed tip
 * where other rows show an arrow.
 */
package com.galridex.live.ui.multi.provider;

import android.widget.ImageView;
import android.widget.TextView;

import com.fast.library.adapter.multi.ItemViewHolder;
import com.fast.library.adapter.multi.ItemViewProvider;
import com.fast.library.tools.ViewUtils;
import com.fast.library.utils.UIUtils;
import com.fast.library.view.RoundButton;
import com.galridex.live.R;
import com.galridex.live.ui.multi.item.MoneySettingItem;
import com.galridex.live.utils.GalriDexUtils;

public class MoneySettingItemProvider extends ItemViewProvider<MoneySettingItem> {

    @Override
    protected void convert(ItemViewHolder helper, MoneySettingItem item) {
        ImageView icon = helper.getImageView(R.id.iv_setting_item_icon);
        ImageView rightArrow = helper.getImageView(R.id.iv_setting_item_right_arrow);
        TextView tip1 = (TextView) helper.getView(R.id.tv_setting_item_tip1);
        RoundButton tip2 = (RoundButton) helper.getView(R.id.tv_setting_item_tip2);
        // Icon ids above 0 are shown; 0, the no-icon value, collapses the icon.
        if (item.icon > 0) {
            ViewUtils.visible(icon);
            icon.setImageResource(item.icon);
        } else {
            ViewUtils.gone(icon);
        }
        helper.setText(R.id.tv_setting_item_title, item.title);
        // The amount goes through the galridex_money format; for example, money 50 is formatted
        // with 50.
        tip1.setText(GalriDexUtils.stringFormat(R.string.galridex_money, item.money));
        tip2.setText(UIUtils.getString(R.string.user_center_gold_money_tip));

        // Both tips are made visible and the arrow gone on every bind, whatever isShowRightArrow
        // holds. NormalSettingItemProvider uses the same layout and sets these views its own way.
        ViewUtils.visible(tip1);
        ViewUtils.visible(tip2);
        ViewUtils.gone(rightArrow);

    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_setting_info;
    }
}
