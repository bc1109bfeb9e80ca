package com.fast.library.adapter.multi;

import android.view.View;

import com.fast.library.adapter.recycler.ViewHolder;

/**
 * ItemViewProvider 的 ViewHolder，和 BaseRecyclerAdapter 的一样按 id 缓存查找过的控件
 */
public class ItemViewHolder extends ViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
