/*
 * A generic BaseRecyclerAdapter that only holds the list it is given. It returns layout id 0 and
 * binds nothing in convert.
 */
package com.galridex.live.ui.adapter;

import android.support.v7.widget.RecyclerView;

import com.fast.library.adapter.recycler.BaseRecyclerAdapter;
import com.fast.library.adapter.recycler.ViewHolder;

import java.util.List;

public class MoreLoadAdapter<T> extends BaseRecyclerAdapter<T> {

    public MoreLoadAdapter(RecyclerView recyclerView, List<T> dataList) {
        super(recyclerView, dataList);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return 0;
    }

    @Override
    public void convert(ViewHolder holder, T t, int position, int viewType) {

    }
}
