/*
 * Binds ExpenseInfo records to rows of a vertical list using the item_expense_record layout. The
 * constructor passes the list and data to BaseRecyclerAdapter, then sets up the same RecyclerView
 * with a divider decoration and a vertical LinearLayoutManager. The caller therefore only needs to
 * create the adapter. For each row, convert fills in the gift text, an optional recipient line,
 * the money line and the creation time.
 */
package com.galridex.live.ui.adapter;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fast.library.adapter.recycler.BaseRecyclerAdapter;
import com.fast.library.adapter.recycler.ViewHolder;
import com.fast.library.span.SpanItem;
import com.fast.library.span.SpanUtils;
import com.fast.library.utils.StringUtils;
import com.fast.library.utils.UIUtils;
import com.galridex.live.R;
import com.galridex.live.pojo.ExpenseInfo;
import com.galridex.live.widget.divider.HorizontalDividerItemDecoration;

import java.util.List;

/**
 * 功能描述：消费记录或者充值记录的适配器
 */
public class ExpenseAdapter extends BaseRecyclerAdapter<ExpenseInfo> {

    public ExpenseAdapter(RecyclerView recyclerView, List<ExpenseInfo> dataList) {
        super(recyclerView, dataList);
        // addItemDecoration adds to the decorations already on the view, so each adapter built on
        // the same RecyclerView adds one more divider.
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
    public void convert(ViewHolder holder, ExpenseInfo expenseInfo, int position, int viewType) {
        // Name and "X<count>" go into one TextView as two coloured spans, e.g. transName "Rose"
        // with transNumber 3 shows "RoseX3".
        SpanUtils.setSpans(holder.getTextView(R.id.tv_expense_record_gifts),
                new SpanItem().setTextColor(Color.parseColor("#434343")).setText(expenseInfo.getTransName()),
                new SpanItem().setTextColor(Color.parseColor("#818181")).setText("X" + expenseInfo.getTransNumber()));
        // The recipient line is shown only when a nickname is present. INVISIBLE keeps the line's
        // space, so rows with and without a recipient have the same height. Visibility is set in
        // both branches because recycled holders keep whatever the last bind set.
        if (!StringUtils.isEmpty(expenseInfo.getNickToUsername())) {
            holder.getView(R.id.tv_expense_record_to_user).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_expense_record_to_user,
                    String.format(UIUtils.getString(R.string.expense_recode_to_user), expenseInfo.getNickToUsername()));
        } else {
            holder.getView(R.id.tv_expense_record_to_user).setVisibility(View.INVISIBLE);
        }
        // The money line is filled from getTotalNum(), the coins the whole send cost.
        holder.setText(R.id.tv_expense_record_money, String.format(UIUtils.getString(R.string.expense_recode_money), String.valueOf(expenseInfo.getTotalNum())));
        // The creation time is shown exactly as it arrives, with no formatting.
        holder.setText(R.id.tv_expense_record_time, expenseInfo.getCreatedAt());
    }
}
