/*
 * Binds ActivityHostPlay's cover image and title field. It also routes clicks on the close, upload
 * and start views to the activity's single onClick, which switches on the view id.
 */
package com.galridex.live.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galridex.live.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ActivityHostPlay$$ViewBinder<T extends ActivityHostPlay> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_master_play_pic, "field 'ivMasterPlayPic'");
    target.ivMasterPlayPic = finder.castView(view, R.id.iv_master_play_pic, "field 'ivMasterPlayPic'");
    view = finder.findRequiredView(source, R.id.et_master_play_name, "field 'etMasterPlayName'");
    target.etMasterPlayName = finder.castView(view, R.id.et_master_play_name, "field 'etMasterPlayName'");
    // These three views are looked up only to attach listeners, so no field holds them and unbind
    // leaves them alone. Their click listeners stay on the views after unbind.
    view = finder.findRequiredView(source, R.id.iv_close_master_play, "method 'onClick'");
    // DebouncingOnClickListener ignores repeat clicks until a re-enable that it posts to the main
    // thread has run, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_master_play_pic_upload, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_master_play_start, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.ivMasterPlayPic = null;
    target.etMasterPlayName = null;
  }
}
