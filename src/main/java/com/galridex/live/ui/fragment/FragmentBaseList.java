/*
 * Base for a plain list fragment. When first shown to the user, it looks up its views in
 * fragmnet_base_list and installs a vertical RecyclerView with the subclass adapter. It then
 * either shows the spinner and calls loadData or, with no network, shows the net_error empty
 * state. Subclasses end each load by calling loadSuccess or loadFail, which hide the spinner and
 * update the empty view through EmptyViewHelper.
 */
package com.galridex.live.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.fast.library.adapter.recycler.BaseRecyclerAdapter;
import com.fast.library.utils.NetUtils;
import com.galridex.live.R;
import com.galridex.live.datebase.helper.EmptyViewHelper;

public abstract class FragmentBaseList<T> extends FragmentBase {
	View rlBaseList;
	ProgressBar mLoadingView;
	RecyclerView mRecyclerView;
	View emptyView;
	EmptyViewHelper mEmptyViewHelper;
	
    private void isLoading(boolean isShow) {
        if (isShow) {
            mLoadingView.setVisibility(View.VISIBLE);
        } else {
            mLoadingView.setVisibility(View.GONE);
           
        }

    }
    public void loadFail(String error) {
    	isLoading(false);
    	mEmptyViewHelper.loadFail(error);
    }

    public void loadSuccess() {
    	isLoading(false);
    	mEmptyViewHelper.loadSuccess();
    }

    public abstract void loadData();
    public abstract BaseRecyclerAdapter createAdapter();
	private BaseRecyclerAdapter<T> mRecyclerAdapter;
    /**
     * Shows the spinner and puts the helper back in its success state before a fresh load.
     */
    public void loading() {
        isLoading(true);
        mEmptyViewHelper.loadSuccess();

    }
	@Override
	protected void onFirstUserVisible() {
		super.onFirstUserVisible();
		// Views are found only on first visibility, so calling loading, loadSuccess or loadFail
		// before then throws a NullPointerException on the null fields.
		mRecyclerView = (RecyclerView) bind(R.id.recycler_view);
		emptyView= bind(R.id.empty_view);
		rlBaseList= bind(R.id.rl_base_list);
		mLoadingView = (ProgressBar) bind(R.id.loading_view);
		mEmptyViewHelper = new EmptyViewHelper(emptyView, rlBaseList);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mRecyclerAdapter = createAdapter();
        mRecyclerView.setAdapter(mRecyclerAdapter);
        if(NetUtils.isNetworkAvailable()){
            isLoading(true);
            loadData();
           
        }else{
        	isLoading(false);
        	mEmptyViewHelper.loadFail(R.string.net_error);
        }
	}
	public BaseRecyclerAdapter<T> getAdapter() {
		return mRecyclerAdapter;
	}
	@Override
	protected int getRootViewResID() {
		return R.layout.fragmnet_base_list;
	}

}
