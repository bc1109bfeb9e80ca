/*
 * Item animator for the barrage list that keeps the default animations and calls the listener's
 * over() each time an add animation or a change animation finishes.
 */
package com.galridex.live.widget.barrage_old;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

/**
 * Barrage 的条目动画：一条弹幕加入或换成新消息的动画结束时通知 over()
 */
public class BarrageItemAnimator extends DefaultItemAnimator {

	private OnAnimListener onAnimListener;

	public void setOnAnimListener(OnAnimListener onAnimListener) {
		this.onAnimListener = onAnimListener;
	}

	@Override
	public void onAddFinished(RecyclerView.ViewHolder item) {
		// With no listener set, finished animations are ignored.
		if (onAnimListener != null) {
			onAnimListener.over();
		}
	}

	/**
	 * 换消息时旧条目和新条目各结束一次，只按新条目通知
	 */
	@Override
	public void onChangeFinished(RecyclerView.ViewHolder item, boolean oldItem) {
		if (!oldItem && onAnimListener != null) {
			onAnimListener.over();
		}
	}

	/**
	 * One callback, called once per finished add and once per finished change of the new holder.
	 */
	public interface OnAnimListener {
		void over();
	}
}
