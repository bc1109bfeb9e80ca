/*
 * Looks up the three views the host room screen needs and assigns them to the activity's fields,
 * casting each to its declared type. unbind clears the same three fields so the activity no longer
 * holds the views.
 */
package com.galridex.live.ui.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galridex.live.R;

import net.ossrs.yasea.SrsCameraView;

public class ActivityHostRoom$$ViewBinder<T extends ActivityHostRoom> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout, and the quoted text names the
    // field in that failure message. castView does the same if the view has the wrong type.
    view = finder.findRequiredView(source, R.id.gl_camera_preview, "field 'mVideoView'");
    target.mVideoView = (SrsCameraView) finder.castView(view, R.id.gl_camera_preview, "field 'mVideoView'");
    view = finder.findRequiredView(source, R.id.room_host_video_loading, "field 'mProgressBarView'");
    target.mProgressBarView = (ProgressBar) finder.castView(view, R.id.room_host_video_loading, "field 'mProgressBarView'");
    view = finder.findRequiredView(source, R.id.tv_host_room_publish_state, "field 'tvPublishState'");
    target.tvPublishState = (TextView) finder.castView(view, R.id.tv_host_room_publish_state, "field 'tvPublishState'");
  }

  /**
   * Only the fields are cleared. The views themselves are left as they are.
   */
  @Override public void unbind(T target) {
    target.mVideoView = null;
    target.mProgressBarView = null;
    target.tvPublishState = null;
  }
}
