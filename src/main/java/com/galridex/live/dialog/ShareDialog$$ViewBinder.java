/*
 * Connects ShareDialog to its layout. bind looks up the tip image and the lottery row and assigns
 * them to the dialog's fields. It then attaches one debouncing click listener to each share target
 * and to the empty area, and each listener forwards to target.onClick. findRequiredView fails when
 * a listed id is absent, so every id here must exist in the dialog's layout. unbind clears only
 * the two fields; the click listeners stay on the views.
 */
package com.galridex.live.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galridex.live.R;

public class ShareDialog$$ViewBinder<T extends ShareDialog> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_share_wechat_tip, "field 'ivShareWechatTip'");
    target.ivShareWechatTip = finder.castView(view, R.id.iv_share_wechat_tip, "field 'ivShareWechatTip'");
    view = (View) finder.findRequiredView(source, R.id.ll_share_lottery, "field 'llShareLottery'");
    target.llShareLottery = finder.castView(view, R.id.ll_share_lottery, "field 'llShareLottery'");
    // Each target gets its own DebouncingOnClickListener instance, and all of them call the same
    // onClick, which tells them apart by view id.
    view = (View) finder.findRequiredView(source, R.id.rl_share_wechat_moments, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_share_wechat, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_share_qzone, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_share_qq, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_share_weibo, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The empty area is wired like the share targets, so a tap on it reaches onClick and closes
    // the dialog.
    view = (View) finder.findRequiredView(source, R.id.view_empty, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.ivShareWechatTip = null;
    target.llShareLottery = null;
  }
}
