/*
 * Connects FragmentHostRoom's view fields and its single click handler to the inflated layout.
 * bind looks up each required view in source by id, casts it to the field's type and stores it on
 * the target. Eight ids, four of which are also stored in fields, get a debounced listener that
 * forwards to target.onBtnClick. unbind clears exactly the seventeen fields that bind sets, so the
 * two lists have to be kept in step whenever a field is added or removed.
 */
package com.galridex.live.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galridex.live.R;

public class FragmentHostRoom$$ViewBinder<T extends FragmentHostRoom> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in a fixed order. If a view is missing, findRequiredView throws, and the quoted
   * description names the field or method in that failure. A view whose type does not match its
   * field fails in castView the same way.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each id that needs both a field and a listener, so the looked-up view is not
    // searched for a second time.
    View view;
    view = finder.findRequiredView(source, R.id.iv_room_master_headimg, "field 'mMasterImage' and method 'onBtnClick'");
    target.mMasterImage = finder.castView(view, R.id.iv_room_master_headimg, "field 'mMasterImage'");
    // All eight listeners forward to the one onBtnClick, which tells views apart by id. Any id
    // wired here must also have a case in that method's switch, or its clicks are silently
    // ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    // These fields only need the view, so lookup and cast are done inline without keeping the
    // result in view.
    target.llMasterRoomOne = finder.castView((View) finder.findRequiredView(source, R.id.ll_master_room_one, "field 'llMasterRoomOne'"), R.id.ll_master_room_one, "field 'llMasterRoomOne'");
    target.rlMasterRoomTwo = finder.castView((View) finder.findRequiredView(source, R.id.rl_master_room_two, "field 'rlMasterRoomTwo'"), R.id.rl_master_room_two, "field 'rlMasterRoomTwo'");
    target.llRoomBottomTools = finder.castView((View) finder.findRequiredView(source, R.id.ll_room_bottom_tools, "field 'llRoomBottomTools'"), R.id.ll_room_bottom_tools, "field 'llRoomBottomTools'");
    target.llVisitorIn = finder.castView((View) finder.findRequiredView(source, R.id.ll_visitor_in, "field 'llVisitorIn'"), R.id.ll_visitor_in, "field 'llVisitorIn'");
    target.rvOnlinePersons = finder.castView((View) finder.findRequiredView(source, R.id.rv_master_room_online_persons, "field 'rvOnlinePersons'"), R.id.rv_master_room_online_persons, "field 'rvOnlinePersons'");
    target.rvMessageList = finder.castView((View) finder.findRequiredView(source, R.id.room_message_list, "field 'rvMessageList'"), R.id.room_message_list, "field 'rvMessageList'");
    target.llRoomGiftsShow = finder.castView((View) finder.findRequiredView(source, R.id.room_message_show_gifts, "field 'llRoomGiftsShow'"), R.id.room_message_show_gifts, "field 'llRoomGiftsShow'");
    target.tvOnlineNumber = finder.castView((View) finder.findRequiredView(source, R.id.tv_master_room_online_number, "field 'tvOnlineNumber'"), R.id.tv_master_room_online_number, "field 'tvOnlineNumber'");
    target.tvMasterNick = finder.castView((View) finder.findRequiredView(source, R.id.tv_master_room_username, "field 'tvMasterNick'"), R.id.tv_master_room_username, "field 'tvMasterNick'");
    target.rlDmView = finder.castView((View) finder.findRequiredView(source, R.id.rl_fragment_room_dm, "field 'rlDmView'"), R.id.rl_fragment_room_dm, "field 'rlDmView'");
    target.tvShowMoney = finder.castView((View) finder.findRequiredView(source, R.id.tv_master_room_show_money, "field 'tvShowMoney'"), R.id.tv_master_room_show_money, "field 'tvShowMoney'");
    target.tvRoomChatId = finder.castView((View) finder.findRequiredView(source, R.id.tv_master_room_chat_id, "field 'tvRoomChatId'"), R.id.tv_master_room_chat_id, "field 'tvRoomChatId'");
    target.llHighLevelInRoom = finder.castView((View) finder.findRequiredView(source, R.id.ll_high_level_in_room, "field 'llHighLevelInRoom'"), R.id.ll_high_level_in_room, "field 'llHighLevelInRoom'");
    view = finder.findRequiredView(source, R.id.room_message_tool_more, "field 'ivToolMore' and method 'onBtnClick'");
    target.ivToolMore = finder.castView(view, R.id.room_message_tool_more, "field 'ivToolMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.room_message_tool_beauty, "field 'ivToolBeauty' and method 'onBtnClick'");
    target.ivToolBeauty = finder.castView(view, R.id.room_message_tool_beauty, "field 'ivToolBeauty'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_close_clear_screen, "field 'tvCloseClearScreen' and method 'onBtnClick'");
    target.tvCloseClearScreen = finder.castView(view, R.id.tv_close_clear_screen, "field 'tvCloseClearScreen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    // These four ids are bound only for clicks. No field keeps them, which is why unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.room_message_tool_sent, "method 'onBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.room_message_tool_carame, "method 'onBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.room_message_tool_close, "method 'onBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_master_room_show_money, "method 'onBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared. The click listeners stay attached to their views and keep a
   * reference to target until the views themselves are released.
   */
  @Override public void unbind(T target) {
    target.mMasterImage = null;
    target.llMasterRoomOne = null;
    target.rlMasterRoomTwo = null;
    target.llRoomBottomTools = null;
    target.llVisitorIn = null;
    target.rvOnlinePersons = null;
    target.rvMessageList = null;
    target.llRoomGiftsShow = null;
    target.tvOnlineNumber = null;
    target.tvMasterNick = null;
    target.rlDmView = null;
    target.tvShowMoney = null;
    target.tvRoomChatId = null;
    target.llHighLevelInRoom = null;
    target.ivToolMore = null;
    target.ivToolBeauty = null;
    target.tvCloseClearScreen = null;
  }
}
