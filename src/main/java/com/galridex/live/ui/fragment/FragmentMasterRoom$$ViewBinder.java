/*
 * Connects FragmentMasterRoom's view fields and its click handler to the inflated layout. bind
 * looks up each required view id in source through the Finder, casts the view to the field's type
 * and stores it on target. For seven ids it also attaches a debouncing listener that passes the
 * clicked view to target.onBtnClick, which tells the views apart by id. Four of those seven ids
 * get only a listener and no field. unbind sets the fifteen bound fields back to null.
 */
package com.galridex.live.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galridex.live.R;

public class FragmentMasterRoom$$ViewBinder<T extends FragmentMasterRoom> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// One local is reused for every lookup, and each found view is stored in a field, given a
		// listener, or both before the next lookup overwrites it.
		View view;
		// The description string appears only in the error ButterKnife raises when the id is
		// missing from source, so it names every field and method that depends on this view.
		view = finder.findRequiredView(source, R.id.iv_room_master_headimg, "field 'mMasterImage' and method 'onBtnClick'");
		// castView checks the found view against the field's declared type, here CircleImageView,
		// and fails with the field description if the layout uses a different widget.
		target.mMasterImage = finder.castView(view, R.id.iv_room_master_headimg, "field 'mMasterImage'");
		// DebouncingOnClickListener drops a click that arrives before the previous debounced click
		// has been released on the main thread, so a fast double tap reaches onBtnClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View p0) {
				target.onBtnClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.ll_new_gift_tip, "field 'llNewGiftTip'");
		target.llNewGiftTip = finder.castView(view, R.id.ll_new_gift_tip, "field 'llNewGiftTip'");
		view = finder.findRequiredView(source, R.id.ll_visitor_in, "field 'llVisitorIn'");
		target.llVisitorIn = finder.castView(view, R.id.ll_visitor_in, "field 'llVisitorIn'");
		view = finder.findRequiredView(source, R.id.room_message_periscope, "field 'mPeriscopeView'");
		target.mPeriscopeView = finder.castView(view, R.id.room_message_periscope, "field 'mPeriscopeView'");
		view = finder.findRequiredView(source, R.id.rv_master_room_online_persons, "field 'rvOnlinePersons'");
		target.rvOnlinePersons = finder.castView(view, R.id.rv_master_room_online_persons, "field 'rvOnlinePersons'");
		view = finder.findRequiredView(source, R.id.room_message_list, "field 'rvMessageList'");
		target.rvMessageList = finder.castView(view, R.id.room_message_list, "field 'rvMessageList'");
		view = finder.findRequiredView(source, R.id.room_message_show_gifts, "field 'llRoomGiftsShow'");
		target.llRoomGiftsShow = finder.castView(view, R.id.room_message_show_gifts, "field 'llRoomGiftsShow'");
		view = finder.findRequiredView(source, R.id.tv_master_room_online_number, "field 'tvOnlineNumber'");
		target.tvOnlineNumber = finder.castView(view, R.id.tv_master_room_online_number, "field 'tvOnlineNumber'");
		view = finder.findRequiredView(source, R.id.tv_master_room_username, "field 'tvMasterNick'");
		target.tvMasterNick = finder.castView(view, R.id.tv_master_room_username, "field 'tvMasterNick'");
		// The follow button gets a field, so the fragment can show or hide it, and it also gets
		// the shared click handler, which posts the follow event.
		view = finder.findRequiredView(source, R.id.btn_master_room_follows, "field 'btnFollow' and method 'onBtnClick'");
		target.btnFollow = finder.castView(view, R.id.btn_master_room_follows, "field 'btnFollow'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View p0) {
				target.onBtnClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.rl_fragment_room_dm, "field 'rlDmView'");
		target.rlDmView = finder.castView(view, R.id.rl_fragment_room_dm, "field 'rlDmView'");
		view = finder.findRequiredView(source, R.id.tv_master_room_show_money, "field 'tvShowMoney'");
		target.tvShowMoney = finder.castView(view, R.id.tv_master_room_show_money, "field 'tvShowMoney'");
		view = finder.findRequiredView(source, R.id.tv_master_room_chat_id, "field 'tvRoomChatId'");
		target.tvRoomChatId = finder.castView(view, R.id.tv_master_room_chat_id, "field 'tvRoomChatId'");
		view = finder.findRequiredView(source, R.id.room_message_tool_share, "field 'roomMessageToolShare' and method 'onBtnClick'");
		target.roomMessageToolShare = finder.castView(view, R.id.room_message_tool_share, "field 'roomMessageToolShare'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View p0) {
				target.onBtnClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.ll_high_level_in_room, "field 'llHighLevelInRoom'");
		target.llHighLevelInRoom = finder.castView(view, R.id.ll_high_level_in_room, "field 'llHighLevelInRoom'");
		// From here on the views are wired for clicks only and the fragment keeps no reference to
		// them, so unbind has nothing to clear for them.
		view = finder.findRequiredView(source, R.id.room_message_tool_sent, "method 'onBtnClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View p0) {
				target.onBtnClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.room_message_tool_gift, "method 'onBtnClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View p0) {
				target.onBtnClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.room_message_tool_close, "method 'onBtnClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View p0) {
				target.onBtnClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.ll_master_room_show_money, "method 'onBtnClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View p0) {
				target.onBtnClick(p0);
			}
		});
	}

	/**
	 * Clears the fields in the same order bind set them; any view field read after this call is
	 * null until bind runs again.
	 */
	@Override
	public void unbind(T target) {
		target.mMasterImage = null;
		target.llNewGiftTip = null;
		target.llVisitorIn = null;
		target.mPeriscopeView = null;
		target.rvOnlinePersons = null;
		target.rvMessageList = null;
		target.llRoomGiftsShow = null;
		target.tvOnlineNumber = null;
		target.tvMasterNick = null;
		target.btnFollow = null;
		target.rlDmView = null;
		target.tvShowMoney = null;
		target.tvRoomChatId = null;
		target.roomMessageToolShare = null;
		target.llHighLevelInRoom = null;
	}
}
