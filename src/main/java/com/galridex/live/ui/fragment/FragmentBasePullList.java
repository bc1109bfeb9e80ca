/*
 * Base for pull-to-refresh list fragments. onInitCreateView finds the RecyclerView, the refresh
 * layout and both empty-view targets. On first visibility the fragment builds the refresh helper,
 * the empty-view helper, a vertical layout and the subclass adapter, then starts a refresh.
 * onBGARefresh, the helper callback, passes the layout to loadData, so subclasses end the refresh
 * on that layout. Without network the automatic refresh is skipped and the net_error empty state
 * is shown instead.
 */
package com.galridex.live.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.fast.library.adapter.recycler.BaseRecyclerAdapter;
import com.fast.library.tools.ViewUtils;
import com.fast.library.utils.NetUtils;
import com.galridex.live.R;
import com.galridex.live.datebase.helper.BGARefreshHelper;
import com.galridex.live.datebase.helper.EmptyViewHelper;

/**
 * 下拉刷新列表
 */

public abstract class  FragmentBasePullList<T> extends FragmentBase implements BGARefreshHelper.BGARefreshCallBack {

	protected RecyclerView mRecyclerView;
	protected BGARefreshLayout mBGARefreshLayout;
	protected EmptyViewHelper mEmptyViewHelper;
	protected View emptyView,viewBGA;
	public abstract BaseRecyclerAdapter createAdapter();
	protected BGARefreshHelper mBGAHelper;
	
	@Override
	protected int getRootViewResID() {
		return R.layout.base_pull_refresh_list;
	}

	@Override
	protected void onInitCreateView(View rootView) {
		mRecyclerView = (RecyclerView) ViewUtils.findView(rootView, R.id.recycler_view);
		mBGARefreshLayout = (BGARefreshLayout) ViewUtils.findView(rootView, R.id.bga_refresh);
		emptyView=ViewUtils.findView(rootView, R.id.empty_view);
		viewBGA=ViewUtils.findView(rootView, R.id.view_bga);
	}

	@Override
	protected void onFirstUserVisible() {
		super.onFirstUserVisible();
		mBGAHelper = new BGARefreshHelper(mBGARefreshLayout, this, true);
		mEmptyViewHelper = new EmptyViewHelper(emptyView, viewBGA);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
		mRecyclerAdapter = createAdapter();
		mRecyclerView.setAdapter(mRecyclerAdapter);
		autoRefresh();

	}
	/**
	 * Public so a reload can be started from outside, but it needs onFirstUserVisible to have run,
	 * since mBGAHelper is null before that.
	 */
	public void autoRefresh() {
		if(NetUtils.isNetworkAvailable()){
			mBGAHelper.autoRefresh();
		}else{
			mEmptyViewHelper.loadFail(R.string.net_error);
		}
	}

	public abstract void loadData(BGARefreshLayout refreshLayout);

	private BaseRecyclerAdapter<T> mRecyclerAdapter;

	public BaseRecyclerAdapter<T> getAdapter() {
		return mRecyclerAdapter;
	}

	@Override
	public void onBGARefresh(BGARefreshLayout refreshLayout) {
		loadData(refreshLayout);
	}
}
