package com.galridex.live.widget.barrage_old;

import android.support.v7.widget.RecyclerView;

import com.fast.library.a.c.a_2;
import com.fast.library.a.c.b_2;

import java.util.List;

/**
 * Every position is bound by the single holder obtained from the creator.
 */
public class BarrageAdapterHolder<T> extends a_2<BarrageInfo<T>> {
	private BarrageHolder<T> holder;

	public BarrageAdapterHolder(RecyclerView recyclerView, List<BarrageInfo<T>> data, BarrageHolderCreator<T> creator) {
		super(recyclerView, data);
		// creator() is called once, when the adapter is built.
		this.holder = creator.creator();
	}

	@Override
	public void convert(b_2 helper, BarrageInfo<T> item, int position, int type) {
		holder.convert(helper, item.data, position);
	}

	@Override
	public int getItemLayoutId(int position) {
		return holder.getItemLayoutId(position);
	}
}
