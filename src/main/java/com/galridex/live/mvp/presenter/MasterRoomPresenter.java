/*
 * Gives the master room view a pager with a single FragmentMasterRoom page and starts playback
 * from channel room data. initViewPager needs mActivityCommon, inherited from BasePresenter, to be
 * set before it is called.
 */
package com.galridex.live.mvp.presenter;

import com.galridex.live.mvp.BasePresenter;
import com.galridex.live.mvp.view.MasterRoomView;
import com.galridex.live.pojo.ChannelRoomInfo;
import com.galridex.live.ui.adapter.ViewPageInfo;
import com.galridex.live.ui.adapter.ViewPagerAdapter;
import com.galridex.live.ui.fragment.FragmentMasterRoom;
import com.galridex.live.utils.EventUtils;

import java.util.ArrayList;

public class MasterRoomPresenter extends BasePresenter<MasterRoomView> {

	private ArrayList<ViewPageInfo> getFragments() {
		ArrayList<ViewPageInfo> mTabList = new ArrayList<ViewPageInfo>();
		mTabList.add(new ViewPageInfo("", FragmentMasterRoom.class, null));
		return mTabList;
	}

	public void initViewPager() {
		ViewPagerAdapter mPagerAdapter = new ViewPagerAdapter(mActivityCommon.getSupportFragmentManager(), mActivityCommon,
				getFragments());
		getMvpView().initViewPager(mPagerAdapter);
	}

	public void initWebSocket(ChannelRoomInfo mRoomInfo) {
		// getExtro() must be non-null here. The video address goes to the view, and the other URL
		// is posted under the key room_master_setting_info.
		getMvpView().startPlay(mRoomInfo.getExtro().getVideo());
		EventUtils.postData("room_master_setting_info", mRoomInfo.getExtro().getUrl());
	}

}
