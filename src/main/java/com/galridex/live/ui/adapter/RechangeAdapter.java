/*
 * Binds RechangeInfo top-up records into the same item_expense_record layout and view ids that
 * ExpenseAdapter uses, but with different data. The gifts view holds the traded money, the to_user
 * view the creation time, the money view the paid amount, and the time view the trade type with
 * its status. The constructor sets up a divider and a vertical LinearLayoutManager in the same way
 * ExpenseAdapter does.
 */
package com.galridex.live.ui.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.fast.library.adapter.recycler.BaseRecyclerAdapter;
import com.fast.library.adapter.recycler.ViewHolder;
import com.fast.library.utils.UIUtils;
import com.galridex.live.R;
import com.galridex.live.pojo.RechangeInfo;
import com.galridex.live.utils.GalriDexUtils;
import com.galridex.live.widget.divider.HorizontalDividerItemDecoration;

import java.util.List;

/**
 * 功能描述：消费记录或者充值记录的适配器
 */
public class RechangeAdapter extends BaseRecyclerAdapter<RechangeInfo> {

    public RechangeAdapter(RecyclerView recyclerView, List<RechangeInfo> dataList) {
        super(recyclerView, dataList);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(recyclerView.getContext())
                .sizeResId(R.dimen.line_divider_height)
                .colorResId(R.color.list_item_divider_color)
                .build());
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_expense_record;
    }

    @Override
    public void convert(ViewHolder holder, RechangeInfo rechangeInfo, int position, int viewType) {
        // Amounts go through String.valueOf before GalriDexUtils.subZeroAndDot.
        holder.setText(R.id.tv_expense_record_gifts, String.format(UIUtils.getString(R.string.galridex_money), GalriDexUtils.subZeroAndDot(String.valueOf(rechangeInfo.getTradeMoney()))));
        // The creation time goes into the layout's recipient slot. This adapter never changes that
        // view's visibility, so it keeps the layout's default.
        holder.setText(R.id.tv_expense_record_to_user, rechangeInfo.getCreatedAt());
        holder.setText(R.id.tv_expense_record_money, String.format(UIUtils.getString(R.string.play_rechange_recode_paymoney), GalriDexUtils.subZeroAndDot(String.valueOf(rechangeInfo.getTradePay()))));

        // Only statuses 0, 1 and 2 set a status text. Any other status clears the time text so
        // nothing from the row's previous binding stays visible.
        switch (rechangeInfo.getTradeStatus()) {
            case 0:
                holder.setText(R.id.tv_expense_record_time, rechangeInfo.getTradeType() + "：未支付");
                break;
            case 1:
                holder.setText(R.id.tv_expense_record_time, rechangeInfo.getTradeType() + "：进行中");
                break;
            case 2:
                holder.setText(R.id.tv_expense_record_time, rechangeInfo.getTradeType() + "：已完成");
                break;
            default:
                holder.setText(R.id.tv_expense_record_time, "");
                break;
        }
    }
}
