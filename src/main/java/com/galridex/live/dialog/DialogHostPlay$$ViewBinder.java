/*
 * Connects DialogHostPlay to its inflated layout. bind looks up each id in source through the
 * Finder, casts the four views the dialog keeps and stores them in its fields, and attaches click
 * listeners to six ids, each passing the clicked view to the target's single onClick switch.
 * unbind clears only the stored fields and leaves the listeners on the views. bind must run before
 * the target touches any field, and unbind after it stops.
 */
package com.galridex.live.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galridex.live.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class DialogHostPlay$$ViewBinder<T extends DialogHostPlay> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the layout, and its error message uses the
    // quoted description, so each text names the field or method that needs the id.
    view = finder.findRequiredView(source, R.id.iv_master_play_pic, "field 'ivMasterPlayPic'");
    target.ivMasterPlayPic = finder.castView(view, R.id.iv_master_play_pic, "field 'ivMasterPlayPic'");
    view = finder.findRequiredView(source, R.id.et_master_play_name, "field 'etMasterPlayName'");
    target.etMasterPlayName = finder.castView(view, R.id.et_master_play_name, "field 'etMasterPlayName'");
    view = finder.findRequiredView(source, R.id.iv_select_share_circle, "field 'ivShareCircle' and method 'onClick'");
    target.ivShareCircle = finder.castView(view, R.id.iv_select_share_circle, "field 'ivShareCircle'");
    // DebouncingOnClickListener ignores a second tap that arrives before it resets, so a quick
    // double tap on a share icon gives one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_select_share_wx, "field 'ivShareWx' and method 'onClick'");
    target.ivShareWx = finder.castView(view, R.id.iv_select_share_wx, "field 'ivShareWx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The close, upload, start and QQ ids have no field in the target. They are looked up only to
    // get a listener, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.iv_close_master_play, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_master_play_pic_upload, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_master_play_start, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_select_share_qq, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.ivMasterPlayPic = null;
    target.etMasterPlayName = null;
    target.ivShareCircle = null;
    target.ivShareWx = null;
  }
}
