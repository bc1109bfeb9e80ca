/*
 * Caches item views by id, so binds of recycled rows avoid repeated findViewById, and offers
 * chainable setters for text, images, image urls and click listeners.
 */
package com.fast.library.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fast.library.glide.GlideLoader;

/**
 * BaseRecyclerAdapter 的 ViewHolder，按 id 缓存查找过的控件
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            // A missing id caches null, which the check above treats as absent, so the id is
            // searched again on the next call.
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        // Unchecked cast, so a wrong expected type fails at the caller with a ClassCastException.
        return (T) view;
    }

    public TextView getTextView(int id) {
        return getView(id);
    }

    public ImageView getImageView(int id) {
        return getView(id);
    }

    public ViewHolder setText(int id, CharSequence text) {
        getTextView(id).setText(text);
        return this;
    }

    public ViewHolder setImageResource(int id, int resId) {
        getImageView(id).setImageResource(resId);
        return this;
    }

    public ViewHolder setImageUrl(int id, String url) {
        GlideLoader.load(getImageView(id), url);
        return this;
    }

    public ViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
        return this;
    }
}
