package com.fast.library.adapter.multi;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * ItemViewProvider 的 ViewHolder，按 id 缓存查找过的控件
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return (T) view;
    }

    public TextView getTextView(int id) {
        return getView(id);
    }

    public ImageView getImageView(int id) {
        return getView(id);
    }

    public ItemViewHolder setText(int id, CharSequence text) {
        getTextView(id).setText(text);
        return this;
    }
}
