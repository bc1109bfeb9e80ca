/*
 * Pairs one item type's layout and binding with an optional click listener, which MultiTypeAdapter
 * reads back and attaches to each bound row.
 */
package com.fast.library.adapter.multi;

/**
 * 一种条目的布局与数据绑定，注册到 MultiTypeAdapter 上
 */
public abstract class ItemViewProvider<T> {

    private OnItemClickListener<? super T> mOnItemClickListener;

    protected abstract int getItemLayoutId();

    protected abstract void convert(ItemViewHolder helper, T item);

    public void setOnItemClickListener(OnItemClickListener<? super T> listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Package-private, so only MultiTypeAdapter reads it.
     */
    OnItemClickListener<? super T> getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item);
    }
}
