/*
 * Shows a list of users with a reminder switch on each row, read and written through DaoHelper.
 * onBGARefresh reads the list once for the user id from XxSp. Rows are kept in remindList and
 * their on/off states in mapRemind, keyed by the user id as a string. A tap flips the state in
 * both, redraws the list and saves the new state with updateRemindState. convert takes each switch
 * state from mapRemind rather than the bean, and onInitCreateView adds a header layout above the
 * list.
 */
package com.galridex.live.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.fast.library.adapter.recycler.BaseRecyclerAdapter;
import com.fast.library.tools.ViewUtils;
import com.fast.library.utils.UIUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.galridex.live.R;
import com.galridex.live.datamanager.XLoadListener;
import com.galridex.live.datebase.XxSp;
import com.galridex.live.datebase.dao.DaoHelper;
import com.galridex.live.datebase.helper.UserInfoHelper;
import com.galridex.live.pojo.RemindBean;
import com.galridex.live.utils.GalriDexUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播提醒
 */

public class FragmentRemindPlay extends FragmentBasePullList<RemindBean>
        implements BaseRecyclerAdapter.OnItemClickListener {

    private RemindAdapter mRemindAdapter;

    /**
     * Fragment-owned rows that onItemClick indexes by adapter position, so its order must match
     * what the adapter shows.
     */
    private ArrayList<RemindBean> remindList = new ArrayList<>();

    /**
     * Null until the first successful load. Rows exist only after that load, and it builds the map
     * before the adapter gets them, so convert and onItemClick see it filled.
     */
    private Map<String, Boolean> mapRemind = null;

    /**
     * Set true only in onSucc, which makes later pulls skip the query.
     */
    private boolean isInit = false;

    /**
     * Sized by remindList; if two beans share a userId, the later one's state wins.
     */
    private void createRemindMap() {
        mapRemind = new HashMap<>(remindList.size());
        for (RemindBean remind : remindList) {
            mapRemind.put(String.valueOf(remind.userId), remind.isRemind);
        }
    }

    @Override
    public boolean onBGALoadMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        mRemindAdapter = new RemindAdapter(mRecyclerView, null);
        mRemindAdapter.setOnItemClickListener(this);
        return mRemindAdapter;
    }

    /**
     * The query runs in onBGARefresh instead, which does not call this method.
     */
    @Override
    public void loadData(final BGARefreshLayout refreshLayout) {

    }

    @Override
    public void onBGARefresh(final BGARefreshLayout refreshLayout) {
        // After one successful load, further pulls skip the query and only call refreshLayout.endRefreshing(),
        // so states toggled in memory are not overwritten. isInit stays false after a failure, so
        // the next pull retries.
        if (isInit) {
            refreshLayout.endRefreshing();
        } else {
            // 查询提醒列表
            DaoHelper.getInstance().getRemindList(
                    (int) XxSp.getUserInfo().getUserId(),
                    new XLoadListener<ArrayList<RemindBean>>() {
                        @Override
                        public void onFail(int code, String msgInfo) {
                            mEmptyViewHelper.loadFail(R.string.empty_my_message);
                        }

                        @Override
                        public void onFinish() {
                            refreshLayout.endRefreshing();
                        }

                        @Override
                        public void onSucc(ArrayList<RemindBean> obj) {
                            // Appends to remindList. Because a success sets isInit, later pulls
                            // never reach this point again.
                            remindList.addAll(obj);
                            // The map must exist before refresh, so that convert finds every user
                            // id when rows are bound.
                            createRemindMap();
                            mRemindAdapter.refresh(obj);
                            mEmptyViewHelper.loadSuccess();
                            isInit = true;
                        }
                    }
            );
        }
    }

    @Override
    protected void onInitCreateView(View root) {
        super.onInitCreateView(root);
        LinearLayout llBasePull = (LinearLayout) ViewUtils.findView(root, R.id.ll_base_pull_refresh_list);
        // The inflated layout is inserted at index 0 of the pull layout, above its existing
        // children.
        View viewStubAuthentic = UIUtils.inflate(R.layout.fragment_remind_play);
        llBasePull.addView(viewStubAuthentic, 0);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The bean is changed in place, so remindList and the map agree before the redraw.
        RemindBean remindBean = remindList.get(position);
        boolean isRemind = remindBean.isRemind;
        remindBean.isRemind = !isRemind;
        mapRemind.put(String.valueOf(remindBean.userId), !isRemind);
        // Redraws every row, so the tapped switch picks up its new state from mapRemind.
        mRemindAdapter.refresh(remindList);

        // 更新提醒状态
        DaoHelper.getInstance().updateRemindState(remindBean.userId, remindBean.isRemind);
    }

    private class RemindAdapter extends BaseRecyclerAdapter<RemindBean> {

        public RemindAdapter(RecyclerView recyclerView, List<RemindBean> datas) {
            super(recyclerView, datas);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_remind_play;
        }

        @Override
        public void convert(com.fast.library.adapter.recycler.ViewHolder holder, RemindBean item,
                            int position, int viewType) {
            CircleImageView ivUserAvatar = (CircleImageView) holder.getView(R.id.civ_user_avatar);
            TextView tvUserName = holder.getTextView(R.id.tv_username);
            // setCheckedImmediately sets the state from mapRemind without animating, so rebinding
            // a recycled row does not play a toggle.
            SwitchButton switchButton = (SwitchButton) holder.getView(R.id.sb_message_tip);
            // 用户头像
            GalriDexUtils.setUserAvatar(ivUserAvatar, item.profileImageURL);
            // 用户昵称
            ViewUtils.setText(tvUserName, item.userName);
            UserInfoHelper.setArtistGrade(item.level,
                    1, tvUserName);

            // 提醒状态
            switchButton.setCheckedImmediately(mapRemind.get(String.valueOf(item.userId)));
        }
    }
}
