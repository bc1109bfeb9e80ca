/*
 * Connects the views of the end-live layout to EndLiveDialog's fields and sends its three buttons
 * to the dialog's onClick. bind looks up each required view by id in source, casts it to the
 * field's type and stores it on target. It then attaches a debouncing click listener to the
 * cancel, confirm and return-home buttons. unbind clears the ten view fields again. bind has to
 * run before the dialog touches any of those fields, because until then they are null.
 */
package com.galridex.live.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galridex.live.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class EndLiveDialog$$ViewBinder<T extends EndLiveDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView expects the id to exist in source, and the quoted text says which field the
    // lookup is for.
    view = (View) finder.findRequiredView(source, R.id.ll_end_live_stop, "field 'llEndLiveStop'");
    target.llEndLiveStop = (LinearLayout) finder.castView(view, R.id.ll_end_live_stop, "field 'llEndLiveStop'");
    view = (View) finder.findRequiredView(source, R.id.view_info, "field 'viewInfo'");
    // viewInfo is kept as a plain View, so it needs no castView step.
    target.viewInfo = view;
    view = (View) finder.findRequiredView(source, R.id.civ_user_show_avatar, "field 'civUserAvatar'");
    target.civUserAvatar = (CircleImageView) finder.castView(view, R.id.civ_user_show_avatar, "field 'civUserAvatar'");
    view = (View) finder.findRequiredView(source, R.id.tv_end_live_user_name, "field 'tvUserName'");
    target.tvUserName = (TextView) finder.castView(view, R.id.tv_end_live_user_name, "field 'tvUserName'");
    view = (View) finder.findRequiredView(source, R.id.tv_end_live_room_id, "field 'tvRoomId'");
    target.tvRoomId = (TextView) finder.castView(view, R.id.tv_end_live_room_id, "field 'tvRoomId'");
    view = (View) finder.findRequiredView(source, R.id.tv_end_live_time, "field 'tvEndTime'");
    target.tvEndTime = (TextView) finder.castView(view, R.id.tv_end_live_time, "field 'tvEndTime'");
    view = (View) finder.findRequiredView(source, R.id.tv_end_live_new_person, "field 'tvLiveNewPerson'");
    target.tvLiveNewPerson = (TextView) finder.castView(view, R.id.tv_end_live_new_person, "field 'tvLiveNewPerson'");
    view = (View) finder.findRequiredView(source, R.id.tv_end_live_online_person, "field 'tvLiveOnlinePerson'");
    target.tvLiveOnlinePerson = (TextView) finder.castView(view, R.id.tv_end_live_online_person, "field 'tvLiveOnlinePerson'");
    view = (View) finder.findRequiredView(source, R.id.tv_end_live_income, "field 'tvLiveIncome'");
    target.tvLiveIncome = (TextView) finder.castView(view, R.id.tv_end_live_income, "field 'tvLiveIncome'");
    // The progress bar is looked up by the generic progressBar id rather than an end-live id, so
    // the layout has to use exactly that id.
    view = (View) finder.findRequiredView(source, R.id.progressBar, "field 'endLivePb'");
    target.endLivePb = (ProgressBar) finder.castView(view, R.id.progressBar, "field 'endLivePb'");
    // The button views are not stored on target; only their listeners refer back to the dialog.
    view = (View) finder.findRequiredView(source, R.id.btn_cancel_end_live, "method 'onClick'");
    // DebouncingOnClickListener drops a click that comes right after another, so a quick double
    // tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on so that the one onClick can switch on its id.
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_confirm_end_live, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_return_home, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on the button
   * views.
   */
  @Override
  public void unbind(T target) {
    target.llEndLiveStop = null;
    target.viewInfo = null;
    target.civUserAvatar = null;
    target.tvUserName = null;
    target.tvRoomId = null;
    target.tvEndTime = null;
    target.tvLiveNewPerson = null;
    target.tvLiveOnlinePerson = null;
    target.tvLiveIncome = null;
    target.endLivePb = null;
  }
}
