/*
 * Binds one message into a row view and picks the layout for each position.
 */
package com.galridex.live.widget.barrage_old;

import com.fast.library.adapter.recycler.ViewHolder;

public interface BarrageHolder<T> {
	public void convert(ViewHolder helper, T item, int position);

	public int getItemLayoutId(int position);
}
