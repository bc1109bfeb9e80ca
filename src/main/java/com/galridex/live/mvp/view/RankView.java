package com.galridex.live.mvp.view;

import com.galridex.live.mvp.BaseView;

/**
 * 排行榜，presenter 只用到 getActivity()
 */
public interface RankView extends BaseView {

}
