package com.galridex.live.mvp.view;

import com.galridex.live.mvp.BaseView;
import com.galridex.live.ui.adapter.ViewPagerAdapter;

/**
 * Callbacks the master room presenter drives. startPlay receives the video address from the room's
 * extro data.
 */
public interface MasterRoomView extends BaseView{
	
	/**
	 * 初始化ViewPager 设置主播主页
	 * 
	 * @param mPagerAdapter
	 */
	public void initViewPager(ViewPagerAdapter mPagerAdapter);

	/**
	 * 加载失败
	 */
	public void loadChanelError();
	
	/**
	 * 加载成功
	 */
	public void loadChanelSuccess();

	/**
	 * 开始播放
	 * 
	 * @param url
	 */
	public void startPlay(String url);
	
	/**
	 * 加载框
	 * @param b
	 */
	public void loading(boolean b);	

}
