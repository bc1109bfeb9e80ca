/*
 * Caches the views found under a row view by id, so repeated binds of a recycled row skip
 * findViewById.
 */
package com.fast.library.adapter.list;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * BaseListAdapter 的条目 holder，保存在条目 View 的 tag 里复用
 */
public class ListViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    public ListViewHolder(View convertView) {
        mConvertView = convertView;
        // Storing itself in the default tag lets BaseListAdapter.getView recover the holder from a
        // recycled row.
        convertView.setTag(this);
    }

    public <T extends View> T getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = mConvertView.findViewById(id);
            mViews.put(id, view);
        }
        return (T) view;
    }

    public ListViewHolder setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }
}
