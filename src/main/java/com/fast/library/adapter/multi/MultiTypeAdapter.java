/*
 * Shows a mixed list in a RecyclerView by mapping each item's class to a registered
 * ItemViewProvider. register appends to two parallel lists, so a class's index is its view type.
 * onCreateViewHolder inflates that provider's layout. onBindViewHolder lets the provider bind the
 * item and hooks up its click listener.
 */
package com.fast.library.adapter.multi;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 多类型条目适配器：每个条目类 register 一个 ItemViewProvider。
 * 适配器直接持有传入的列表，调用方改动列表后 notify 即可
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    private List mItems;
    private final List<Class<?>> mClasses = new ArrayList<>();
    private final List<ItemViewProvider> mProviders = new ArrayList<>();

    public MultiTypeAdapter(List<?> items) {
        mItems = items;
    }

    /**
     * 注册条目类对应的 provider，条目按自己的类找到 provider
     */
    public <T> void register(Class<? extends T> clazz, ItemViewProvider<T> provider) {
        mClasses.add(clazz);
        mProviders.add(provider);
    }

    @Override
    public int getItemViewType(int position) {
        // Matches the exact runtime class, so each item's own class must be registered; a
        // registered superclass does not match. An unregistered class gives -1, and a class
        // registered twice uses its first entry.
        return mClasses.indexOf(mItems.get(position).getClass());
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(mProviders.get(viewType).getItemLayoutId(), parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        // The view type is the provider index, so the holder's type picks the same provider that
        // created its layout.
        final ItemViewProvider provider = mProviders.get(holder.getItemViewType());
        final Object item = mItems.get(position);
        provider.convert(holder, item);
        final ItemViewProvider.OnItemClickListener listener = provider.getOnItemClickListener();
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the current adapter position, which can be NO_POSITION during layout
                    // changes, together with the item captured at bind time.
                    listener.onItemClick(holder.getAdapterPosition(), item);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * 追加一条并通知插入
     */
    public void add(Object item) {
        mItems.add(item);
        // The new item sits at index size - 1, so only that slot is announced as inserted.
        notifyItemInserted(mItems.size() - 1);
    }

    public void addAll(List<?> items) {
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * 换成新的条目列表
     */
    public void refresh(List<?> items) {
        // The given list replaces the old one and is held directly, so later changes to it appear
        // after a notify.
        mItems = items;
        notifyDataSetChanged();
    }

    /**
     * 替换某个位置的条目
     */
    public void changed(int position, Object item) {
        mItems.set(position, item);
        notifyItemChanged(position);
    }
}
