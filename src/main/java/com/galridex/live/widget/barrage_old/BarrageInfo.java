/*
 * A row's message plus a flag that stays true until its display animation finishes.
 */
package com.galridex.live.widget.barrage_old;

public class BarrageInfo<T> {
	public T data;
	public boolean isLive;

	public BarrageInfo(T data) {
		this.data = data;
		this.isLive = true;
	}

	public void change(T data) {
		this.data = data;
		isLive = true;
	}

	public void over() {
		this.isLive = false;
	}
}
