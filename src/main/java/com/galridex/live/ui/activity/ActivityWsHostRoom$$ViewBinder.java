/*
 * Wires the host room activity's three @Bind fields to views in its layout and clears them again.
 * bind looks up each id through the Finder, which requires the view to exist, then casts it to the
 * field's type and assigns it to the target. unbind sets the same fields back to null.
 */
package com.galridex.live.ui.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pridelix.StreamPusher.sdk.SPSurfaceView;
import com.galridex.live.R;

public class ActivityWsHostRoom$$ViewBinder<T extends ActivityWsHostRoom> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.gl_camera_preview, "field 'mVideoView'");
        target.mVideoView = (SPSurfaceView) finder.castView(view, R.id.gl_camera_preview, "field 'mVideoView'");
        view = finder.findRequiredView(source, R.id.room_host_video_loading, "field 'mProgressBarView'");
        target.mProgressBarView = (ProgressBar) finder.castView(view, R.id.room_host_video_loading, "field 'mProgressBarView'");
        view = finder.findRequiredView(source, R.id.tv_host_room_publish_state, "field 'tvPublishState'");
        target.tvPublishState = (TextView) finder.castView(view, R.id.tv_host_room_publish_state, "field 'tvPublishState'");
    }

    /**
     * Nulls exactly the three fields that bind fills, so a binding added or removed must be
     * changed in both methods.
     */
    @Override
    public void unbind(T target) {
        target.mVideoView = null;
        target.mProgressBarView = null;
        target.tvPublishState = null;
    }
}
