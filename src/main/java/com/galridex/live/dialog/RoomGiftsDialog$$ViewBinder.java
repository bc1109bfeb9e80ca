/*
 * Looks up each annotated view of a RoomGiftsDialog by resource id and stores it in the dialog's
 * matching field. It also routes clicks from six views to the dialog's single onClick method. bind
 * must run before the dialog uses any of these fields. unbind later clears the nine view fields so
 * the dialog stops holding the views. findRequiredView throws when an id is missing from the
 * source, and the quoted text names the field or method in that error.
 */
package com.galridex.live.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galridex.live.R;

public class RoomGiftsDialog$$ViewBinder<T extends RoomGiftsDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener must be attached before the next
    // findRequiredView replaces it.
    View view;
    view = finder.findRequiredView(source, R.id.banner_room_gifts, "field 'bannerRoomGifts'");
    target.bannerRoomGifts = finder.castView(view, R.id.banner_room_gifts, "field 'bannerRoomGifts'");
    view = finder.findRequiredView(source, R.id.room_gifts_tool_send_num, "field 'tvGiftsNum'");
    target.tvGiftsNum = finder.castView(view, R.id.room_gifts_tool_send_num, "field 'tvGiftsNum'");
    view = finder.findRequiredView(source, R.id.room_gifts_show_money, "field 'tvShowMoney'");
    target.tvShowMoney = finder.castView(view, R.id.room_gifts_show_money, "field 'tvShowMoney'");
    view = finder.findRequiredView(source, R.id.room_gifts_tool_send_sub, "field 'ivSendSub' and method 'onClick'");
    target.ivSendSub = finder.castView(view, R.id.room_gifts_tool_send_sub, "field 'ivSendSub'");
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // fast double tap reaches onClick once rather than twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          // Every clickable view shares the one onClick, which tells them apart by view id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.room_gifts_tool_send_add, "field 'ivSendAdd' and method 'onClick'");
    target.ivSendAdd = finder.castView(view, R.id.room_gifts_tool_send_add, "field 'ivSendAdd'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.room_gifts_tool_send, "field 'btnRoomGiftsToolSend' and method 'onClick'");
    target.btnRoomGiftsToolSend = finder.castView(view, R.id.room_gifts_tool_send, "field 'btnRoomGiftsToolSend'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_combo_send_gift, "field 'rlComboSendGift' and method 'onClick'");
    target.rlComboSendGift = finder.castView(view, R.id.rl_combo_send_gift, "field 'rlComboSendGift'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.gcv_combo_send_gift, "field 'gcvComboSendGift'");
    target.gcvComboSendGift = finder.castView(view, R.id.gcv_combo_send_gift, "field 'gcvComboSendGift'");
    view = finder.findRequiredView(source, R.id.tv_combo_send_gift_time, "field 'tvComboSendGiftTime'");
    target.tvComboSendGiftTime = finder.castView(view, R.id.tv_combo_send_gift_time, "field 'tvComboSendGiftTime'");
    // The close and recharge views are bound only for clicks, so no field is set and unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.view_dialog_close_room_gifts, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.room_gifts_tool_recharge, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.bannerRoomGifts = null;
    target.tvGiftsNum = null;
    target.tvShowMoney = null;
    target.ivSendSub = null;
    target.ivSendAdd = null;
    target.btnRoomGiftsToolSend = null;
    target.rlComboSendGift = null;
    target.gcvComboSendGift = null;
    target.tvComboSendGiftTime = null;
  }
}
