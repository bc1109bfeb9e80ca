/*
 * Shows online visitors as a horizontal strip of avatars. The constructor gives the RecyclerView a
 * horizontal LinearLayoutManager, and convert loads each visitor's profile image URL into the
 * avatar view. The overloaded refresh turns a list of map entries into at most 30 beans,
 * optionally dropping the current user, and then hands them to the inherited refresh(List).
 */
package com.galridex.live.ui.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.fast.library.adapter.recycler.BaseRecyclerAdapter;
import com.fast.library.adapter.recycler.ViewHolder;
import com.galridex.live.R;
import com.galridex.live.datebase.helper.UserInfoHelper;
import com.galridex.live.pojo.VisitorBean;
import com.galridex.live.utils.GalriDexUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：适配器
 */
public class OnlinePersonAdapter extends BaseRecyclerAdapter<VisitorBean> {

    private LinearLayoutManager layoutManager;

    public OnlinePersonAdapter(RecyclerView recyclerView, List<VisitorBean> dataList) {
        super(recyclerView, dataList);
        layoutManager = new LinearLayoutManager(recyclerView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Tells RecyclerView that changes to the items never change its own size, so it can skip
        // measuring itself again after each update.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_online_person;
    }


    @Override
    public void convert(ViewHolder holder, VisitorBean visitorBean, int position, int viewType) {
        GalriDexUtils.setUserAvatar(holder.getImageView(R.id.iv_online_person_headimg), visitorBean.getProfileimageurl());
    }

    public void refresh(ArrayList<Map.Entry<VisitorBean, VisitorBean>> usersList, boolean isMaster) {
        // Null or empty input returns early and leaves the current avatars as they are, rather
        // than clearing them.
        if (usersList == null || usersList.isEmpty()) {
            return;
        }
        List<VisitorBean> visitorBeans = new ArrayList<VisitorBean>(30);
        for (int i = 0; i < usersList.size(); i++) {
            // Only the first 30 entries are checked, so removing self can shorten the strip. For
            // example, 40 entries with self at index 5 and isMaster false give 29 avatars.
            if (i >= 30) {
                break;
            }
            // With isMaster every entry is kept; otherwise an entry whose value's display name
            // isSelf matches is skipped. Only entry values are used and keys are ignored.
            if (isMaster ? true : !UserInfoHelper.isSelf(usersList.get(i).getValue().getDisplayname()))
                visitorBeans.add(usersList.get(i).getValue());
        }
        refresh(visitorBeans);
    }
}
