/*
 * Binds search-result Channel items. Each row shows a cover image loaded by GlideLoader, with the
 * default drawable as both placeholder and error image. It also shows a live-state label, a title
 * formatted with the channel master's nickname, and the number of online users.
 */
package com.galridex.live.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fast.library.adapter.recycler.BaseRecyclerAdapter;
import com.fast.library.adapter.recycler.ViewHolder;
import com.fast.library.glide.GlideLoader;
import com.galridex.live.R;
import com.galridex.live.pojo.Channel;
import com.galridex.live.utils.GalriDexUtils;

import java.util.List;

public class SearchAdapter extends BaseRecyclerAdapter<Channel> {

    public SearchAdapter(RecyclerView recyclerView, List<Channel> dataList) {
        super(recyclerView, dataList);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_search_result;
    }

    @Override
    public void convert(ViewHolder holder, Channel item, int position, int viewType) {
        GlideLoader.load(holder.getImageView(R.id.iv_search_result_pic), item.getChannelImage(), R.drawable.search_result_def_pic, R.drawable.search_result_def_pic);
        TextView textView = holder.getTextView(R.id.tv_search_result_channel_state);
        // The label's selected flag and text are both set in each branch, so a recycled row never
        // keeps the previous channel's state.
        if (item.isSignOn()) {
            textView.setSelected(true);
            textView.setText(R.string.channel_sign_on);
        } else {
            textView.setText(R.string.channel_sign_off);
            textView.setSelected(false);
        }
        // getChannelMaster() is used directly, so every Channel bound here needs a non-null
        // master.
        holder.setText(R.id.tv_search_result_channel_name, GalriDexUtils.stringFormat(R.string.search_result_title, GalriDexUtils.getNickName(item.getChannelMaster().getUsername())));
        // The online-user value goes straight into setText, with no formatting.
        holder.setText(R.id.item_master_online_num, item.getOnlineUsers());
    }
}
