/*
 * Binds a list to a RecyclerView through a layout and a convert method supplied by the subclass,
 * with one item click listener and an optional empty view. onCreateViewHolder inflates the layout
 * and attaches a click handler once per holder. onBindViewHolder forwards the item, position and
 * view type to convert. refresh, addAll and setEmptyView re-check the list, so the empty view
 * shows only while the list is empty.
 */
package com.fast.library.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 通用适配器：子类给出条目布局 getItemLayoutId 并在 convert 里绑定数据。
 * 适配器直接持有传入的列表，调用方改动列表后 notify 即可
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    private List<T> mData;
    private OnItemClickListener mOnItemClickListener;
    private View mEmptyView;

    public BaseRecyclerAdapter(RecyclerView recyclerView) {
        this(recyclerView, null);
    }

    /**
     * The recyclerView argument is not used, and a null list starts as an empty one.
     */
    public BaseRecyclerAdapter(RecyclerView recyclerView, List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
    }

    /**
     * 条目布局
     */
    public abstract int getItemLayoutId(int viewType);

    /**
     * 绑定条目数据
     */
    public abstract void convert(ViewHolder holder, T item, int position, int viewType);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false);
        final ViewHolder holder = new ViewHolder(itemView);
        // Set once when the holder is created. It reads the listener field at click time, so a
        // listener set later still applies to existing rows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION appears while the holder is being removed or the adapter is in the
                // middle of an update, and such clicks are ignored.
                if (mOnItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, mData.get(position), position, holder.getItemViewType());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * 换成新的数据
     */
    public void refresh(List<T> data) {
        // The given list is held, not copied, and getData returns that same instance.
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
        showEmptyView();
    }

    /**
     * 追加数据
     */
    public void addAll(List<T> data) {
        mData.addAll(data);
        notifyDataSetChanged();
        showEmptyView();
    }

    /**
     * 替换某个位置的数据
     */
    public void changed(int position, T item) {
        mData.set(position, item);
        // Only the changed slot is rebound. The empty view is not rechecked because the list size
        // does not change.
        notifyItemChanged(position);
    }

    /**
     * 没有数据时显示的控件
     */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        showEmptyView();
    }

    private void showEmptyView() {
        if (mEmptyView != null) {
            // GONE rather than INVISIBLE, so the empty view takes up no space while there is data.
            mEmptyView.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
