/*
 * Supplies the single BarrageHolder that the adapter uses.
 */
package com.galridex.live.widget.barrage_old;

public interface BarrageHolderCreator<T> {
	BarrageHolder<T> creator();
}
