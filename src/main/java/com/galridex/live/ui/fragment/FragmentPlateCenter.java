/*
 * Shows a pull-to-refresh list of plate cards loaded through DataManager.getActivityCenter, with
 * load-more turned off. On success the empty view is hidden and all adapter rows are replaced. On
 * failure a fixed text is shown, and onFinish ends the refresh spinner. Each card loads its
 * picture through GlideLoader and, when tapped, routes by its activitylUrl to either payment or a
 * plate page.
 */
package com.galridex.live.ui.fragment;

import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.fast.library.adapter.recycler.BaseRecyclerAdapter;
import com.fast.library.utils.StringUtils;
import com.galridex.live.R;
import com.galridex.live.datamanager.DataManager;
import com.galridex.live.datamanager.XLoadListener;
import com.galridex.live.datebase.helper.RouteHelper;
import com.galridex.live.pojo.PlateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动中心
 *
 * @see PlateBean
 */
public class FragmentPlateCenter extends FragmentBasePullList<PlateBean> {

    /**
     * Assigned in createAdapter and used by onSucc to replace all rows.
     */
    private PlateCenterAdapter mAdapter;

    @Override
    public boolean onBGALoadMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        // Starts with null data; rows arrive only through refresh in onSucc.
        mAdapter = new PlateCenterAdapter(mRecyclerView, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        // vertical orientation
        layoutManager.setOrientation(1);
        mRecyclerView.setLayoutManager(layoutManager);
        return mAdapter;
    }

    @Override
    public void loadData(final BGARefreshLayout refreshLayout) {
        DataManager.getActivityCenter(new XLoadListener<ArrayList<PlateBean>>() {
            @Override
            public void onFail(int code, String msgInfo) {
                // Both code and msgInfo are ignored, so every failure shows the same fixed text.
                mEmptyViewHelper.loadFail("暂无活动");
            }

            @Override
            public void onFinish() {
                refreshLayout.endRefreshing();
            }

            @Override
            public void onSucc(ArrayList<PlateBean> obj) {
                // Marks the load as successful whatever the size of obj, then replaces every row
                // with it.
                mEmptyViewHelper.loadSuccess();
                mAdapter.refresh(obj);
            }
        });
    }

    class PlateCenterAdapter extends BaseRecyclerAdapter<PlateBean> {

        public PlateCenterAdapter(RecyclerView recyclerView, List<PlateBean> datas) {
            super(recyclerView, datas);
        }

        @Override
        public int getItemLayoutId(int i) {
            return R.layout.item_plate_center;
        }

        @Override
        public void convert(com.fast.library.adapter.recycler.ViewHolder holder, final PlateBean item, int position, int viewType) {
            // A new listener is set on each bind and captures the final item parameter. A recycled
            // card therefore acts on the item it currently shows, not on one it showed before.
            CardView cardView = (CardView) holder.getView(R.id.card_item_plate_center);
            cardView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clicks do nothing unless item.isMyPlate() is true and the first StringUtils.isEmpty
                            // test on activitylUrl fails. A url that passes the "pay" test opens
                            // payment, and any other url is handed to startPlate.
                            if (!StringUtils.isEmpty((CharSequence) item.activitylUrl)
                                    && item.isMyPlate()) {
                                // 去开通会员
                                if (StringUtils.isEquals((CharSequence) item.activitylUrl, (CharSequence) "pay")) {
                                    RouteHelper.startPay(mActivity);
                                } else {
                                    RouteHelper.startPlate(mActivity, item.activitylUrl);

                                }
                            }
                        }
                    });

            ImageView ivItemPlateCenter = holder.getImageView(R.id.iv_item_plate_center);
            // picUrl is passed as it is, with no empty check here. default_pic_icon is given for
            // both drawable arguments.
            com.fast.library.glide.GlideLoader.load(ivItemPlateCenter, item.picUrl, R.drawable.default_pic_icon,
                    R.drawable.default_pic_icon);
        }
    }
}
