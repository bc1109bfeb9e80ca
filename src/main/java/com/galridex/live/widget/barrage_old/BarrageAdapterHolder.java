/*
 * Adapts the shared list of BarrageInfo items to a RecyclerView by handing each item's data to one
 * BarrageHolder. Barrage changes this same list directly, so each change must be followed by a
 * notify call.
 */
package com.galridex.live.widget.barrage_old;

import android.support.v7.widget.RecyclerView;

import com.fast.library.adapter.recycler.BaseRecyclerAdapter;
import com.fast.library.adapter.recycler.ViewHolder;

import java.util.List;

public class BarrageAdapterHolder<T> extends BaseRecyclerAdapter<BarrageInfo<T>> {
	private BarrageHolder<T> holder;

	public BarrageAdapterHolder(RecyclerView recyclerView, List<BarrageInfo<T>> data, BarrageHolderCreator<T> creator) {
		super(recyclerView, data);
		// The creator is called once, so a single holder binds every position.
		this.holder = creator.creator();
	}

	@Override
	public void convert(ViewHolder helper, BarrageInfo<T> item, int position, int type) {
		holder.convert(helper, item.data, position);
	}

	@Override
	public int getItemLayoutId(int position) {
		return holder.getItemLayoutId(position);
	}
}
