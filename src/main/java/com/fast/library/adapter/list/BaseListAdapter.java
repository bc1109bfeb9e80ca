/*
 * Backs a ListView or GridView from a list, inflating each row from the layout chosen by
 * getItemLayoutId and binding it in convert through a ListViewHolder. A scroll listener installed
 * on the list keeps isScrolling current and passes it to convert. convert can then skip heavy work
 * while the list moves.
 */
package com.fast.library.adapter.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView / GridView 通用适配器：子类给出条目布局并在 convert 里绑定数据，
 * isScrolling 表示列表是否正在滑动
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    private List<T> mData;
    private boolean isScrolling = false;

    public BaseListAdapter(AbsListView listView, List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        // setOnScrollListener replaces any listener already set on the list view.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // True for both touch scrolling and fling, and false only when the list is idle.
                isScrolling = scrollState != SCROLL_STATE_IDLE;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public abstract int getItemLayoutId(int position);

    public abstract void convert(ListViewHolder holder, T item, boolean isScrolling, int position);

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewHolder holder;
        int layoutId = getItemLayoutId(position);
        // A recycled row is reused only if it carries a tag keyed by the same layout id, so a row
        // inflated from another layout is inflated anew. The holder itself sits in the default tag
        // set by ListViewHolder.
        if (convertView == null || convertView.getTag(layoutId) == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            convertView.setTag(layoutId, layoutId);
            holder = new ListViewHolder(convertView);
        } else {
            holder = (ListViewHolder) convertView.getTag();
        }
        convert(holder, getItem(position), isScrolling, position);
        return convertView;
    }

    /**
     * 换成新的数据
     */
    public void refresh(List<T> data) {
        // The given list is kept, not copied.
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }
}
