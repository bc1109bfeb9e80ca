package com.galridex.live.widget.barrage_old;

import com.fast.library.a.c.b_2;

/**
 * Binds one barrage message. position is the message's slot index in Barrage's list.
 */
public interface BarrageHolder<T> {
	public void convert(b_2 helper, T item, int position);

	public int getItemLayoutId(int position);
}
