/*
 * Builds a screen root from a vertical LinearLayout that holds the shared toolbar layout on top
 * and a caller-supplied layout below it. The constructor must run its init steps in order, because
 * the container has to exist before the toolbar and user views are added to it. Callers take
 * getView as the content and getToolbar to set up the bar.
 */
package com.galridex.live.datebase.helper;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galridex.live.R;

public class ToolbarHelper {
	private Context mContext;
	private LayoutInflater mInflater;
	private LinearLayout mContentView;
	private Toolbar mToolbar;
	private View mUserView;

	public ToolbarHelper(Context context, int resId) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		// The container is created first; both later steps add children to it.
		initContentView();
		initToolbar();
		initUserView(resId);
	}

	private void initContentView() {
		mContentView = new LinearLayout(mContext);
		mContentView.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams viewGroup = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mContentView.setLayoutParams(viewGroup);
	}

	private void initToolbar() {
		// Inflating with a null parent means layout parameters on the XML root are not applied.
		// The toolbar view gets LinearLayout's default child parameters when added.
		View toolbar_view = mInflater.inflate(R.layout.view_toolbar, null);
		mToolbar = (Toolbar) toolbar_view.findViewById(R.id.id_tool_bar);
		mContentView.addView(toolbar_view);
	}

	private void initUserView(int layoutId) {
		// A null parent drops the layout's root parameters, which is why MATCH_PARENT parameters
		// are set explicitly, so the content fills the space under the toolbar.
		mUserView = mInflater.inflate(layoutId, null);
		ViewGroup.LayoutParams viewGrop = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mUserView.setLayoutParams(viewGrop);
		mContentView.addView(mUserView);
	}

	public Toolbar getToolbar() {
		return mToolbar;
	}

	public View getView() {
		return mContentView;
	}

}
