/*
 * Binds ActivityMasterRoom's loading bar, blurred background image and Tencent live video view by
 * id, and nulls all three on unbind.
 */
package com.galridex.live.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.galridex.live.R;

public class ActivityMasterRoom$$ViewBinder<T extends ActivityMasterRoom> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // Every lookup here is required. A missing id, or a view of the wrong type, fails the bind
    // with the field name in the message, before the room's init code can use the view.
    target.mLoadingView = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.room_master_video_loading, "field 'mLoadingView'"), R.id.room_master_video_loading, "field 'mLoadingView'");
    target.ivVideoBg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_master_video_bg, "field 'ivVideoBg'"), R.id.iv_master_video_bg, "field 'ivVideoBg'");
    target.mVideoView = (TXCloudVideoView) finder.castView((View) finder.findRequiredView(source, R.id.tx_room_master_video, "field 'mVideoView'"), R.id.tx_room_master_video, "field 'mVideoView'");
  }

  @Override
  public void unbind(T target) {
    target.mLoadingView = null;
    target.ivVideoBg = null;
    target.mVideoView = null;
  }
}
