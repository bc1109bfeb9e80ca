/*
 * Shows a bottom-anchored, full-screen gift picker whose gifts are split into pages of eight, each
 * page a four-column grid inside a banner. Picking a gift checks it and records it in checkGift,
 * checkGiftPosition and the adapter of its page, so a later pick on another page can uncheck it.
 * Send either sends a non-combo gift once with a count of 1 to 100, or starts a three-second combo
 * countdown; taps on the combo view are counted, sent as running totals and finally sent with
 * isOver true. Money shown is reduced locally by subRoomMoney. setVibileView must run before show
 * so the given views are hidden while open.
 */
package com.galridex.live.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.fast.library.banner.BannerView;
import com.fast.library.adapter.recycler.BaseRecyclerAdapter;
import com.fast.library.adapter.recycler.ViewHolder;
import com.fast.library.banner.holder.Holder;
import com.fast.library.banner.holder.HolderCreator;
import com.fast.library.glide.GlideLoader;
import com.fast.library.tools.ViewUtils;
import com.fast.library.ui.ToastHelper;
import com.fast.library.utils.NumberUtils;
import com.fast.library.utils.StringUtils;
import com.galridex.live.R;
import com.galridex.live.datamanager.DataManager;
import com.galridex.live.datamanager.UrlConfig;
import com.galridex.live.datamanager.XLoadListener;
import com.galridex.live.datebase.helper.GiftHelper;
import com.galridex.live.pojo.GiftInfo;
import com.galridex.live.pojo.UserBean;
import com.galridex.live.utils.EventUtils;
import com.galridex.live.widget.GiftComboView;
import com.galridex.live.widget.divider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class RoomGiftsDialog extends CommonDialog {

	/**
	 * With the four-column grid, eight gifts make two rows per page.
	 */
	private static final int GIFTS_ONE_SCREEN_COUNT = 8;

	private static final int GIFTS_MAX_COUNT = 100;

	@Bind(R.id.banner_room_gifts)
	BannerView bannerRoomGifts;

	@Bind(R.id.room_gifts_tool_send_num)
	TextView tvGiftsNum;

	@Bind(R.id.room_gifts_show_money)
	TextView tvShowMoney;

	@Bind(R.id.room_gifts_tool_send_sub)
	ImageView ivSendSub;

	@Bind(R.id.room_gifts_tool_send_add)
	ImageView ivSendAdd;

	@Bind(R.id.room_gifts_tool_send)
	Button btnRoomGiftsToolSend;

	@Bind(R.id.rl_combo_send_gift)
	RelativeLayout rlComboSendGift;

	@Bind(R.id.gcv_combo_send_gift)
	GiftComboView gcvComboSendGift;

	@Bind(R.id.tv_combo_send_gift_time)
	TextView tvComboSendGiftTime;

	/**
	 * Taps counted in the current combo; onFinish sends it and resets it to 0.
	 */
	private int comboGiftNumber = 0;

	/**
	 * Count for a non-combo send; the sub and add handlers keep it between 1 and 100.
	 */
	private int giftsNum = 1;

	/**
	 * One inner list per page, created once and appended to by initGiftsPager.
	 */
	private ArrayList<ArrayList<GiftInfo>> bannerData;

	private GiftInfo checkGift;

	/**
	 * -1 means no selection; otherwise the index within the page whose adapter is
	 * mRoomGiftAdapter.
	 */
	private int checkGiftPosition = -1;

	/**
	 * Adapter of the page holding checkGift, used to redraw the old selection when a gift on
	 * another page is picked.
	 */
	private RoomGiftAdapter mRoomGiftAdapter;

	private GiftDownTimer mGiftDwonTimer;

	/**
	 * True from GiftDownTimer.onStart to onFinish; grid taps are ignored meanwhile so the
	 * selection cannot change mid-combo.
	 */
	private boolean isComboGiftSending = false;

	private HolderCreator<RoomGiftHolder> holderCreator;

	/**
	 * Supplied by setVibileView along with mChatView; both are hidden in show and shown again in
	 * dismiss.
	 */
	private View mUserToolsView;

	private View mChatView;

	class RoomGiftAdapter extends BaseRecyclerAdapter<GiftInfo> {

		public RoomGiftAdapter(RecyclerView recyclerView, List<GiftInfo> list) {
			super(recyclerView, list);
		}

		@Override
		public int getItemLayoutId(int viewType) {
			return R.layout.item_room_gift_show;
		}

		@Override
		public void convert(ViewHolder holder, GiftInfo gift, int position, int itemViewType) {
			ImageView ivShowImg = holder.getImageView(R.id.room_gifts_show_img);
			if (gift.isChecked()) {
				holder.getView(R.id.room_gifts_show_root).setBackgroundResource(R.drawable.room_gift_show_checked_bg);
				if (StringUtils.isNotEmpty(gift.getGiftEffectUrl())) {
					GlideLoader.load(ivShowImg, UrlConfig.getFullImgUrl(gift.getGiftEffectUrl()));
				} else {
					GlideLoader.load(ivShowImg, UrlConfig.getFullImgUrl(gift.getGiftImage()));
				}

			} else {
				if (gift.isCombo()) {
					holder.getView(R.id.room_gifts_show_root).setBackgroundResource(R.drawable.room_gift_show_combo_bg);
				} else {
					if (StringUtils.isNotEmpty(gift.getTag())) {
						holder.getView(R.id.room_gifts_show_root).setBackgroundResource(R.drawable.room_gift_show_new);
					} else {
						holder.getView(R.id.room_gifts_show_root).setBackgroundResource(R.drawable.transparent);
					}
				}

				GlideLoader.load(ivShowImg, UrlConfig.getFullImgUrl(gift.getGiftImage()),
						R.drawable.def_gift_show, R.drawable.def_gift_show);
			}

			// For the price below, a text of 12.50 becomes 12.5, and 10.0 loses its zero and then
			// its dot to become 10.
			holder.setText(R.id.room_gifts_show_name, (CharSequence) gift.getGiftName());
			// strip trailing zeros and a trailing decimal point from the price
			holder.setText(R.id.room_gifts_show_price, (CharSequence) String.valueOf(gift.getGiftPrice()).replaceAll("0+?$", "").replaceAll("[.]$", ""));
		}

	}

	/**
	 * One holder per banner page: createView builds the RecyclerView, then convert fills it.
	 * Layout manager, divider and adapter are made on the first convert and reused afterwards, so
	 * the adapter keeps the first list it got.
	 */
	class RoomGiftHolder implements Holder<ArrayList<GiftInfo>> {

		private RecyclerView recyclerView;

		private RoomGiftAdapter adapter;

		private GridLayoutManager gridLayoutManager;

		@Override
		public void convert(Context context, int position, final ArrayList<GiftInfo> item) {

			// Guarding on the layout manager keeps the divider from being added again each time
			// the page is rebound.
			if (gridLayoutManager == null) {
				gridLayoutManager = new GridLayoutManager(context, 4);
				recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
								.sizeResId(R.dimen.dp_15).colorResId(R.color.transparent).build()
				);
			}
			if (adapter == null) {
				adapter = new RoomGiftAdapter(recyclerView, item);
				adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(View v, int position) {

						// Tapping the checked gift unchecks it. Tapping another gift unchecks the
						// old one through its own page's adapter and checks the new one. With
						// nothing checked, the tapped gift becomes checked.
						if (!isComboGiftSending) {
							GiftInfo gift = item.get(position);

							if (checkGiftPosition >= 0) {
								if (checkGift.getGiftId() == gift.getGiftId()) {
									gift.setChecked(false);
									adapter.refresh(item);

									// checkGift still refers to the old gift; the -1 position is
									// what onClick and sendComboGift read as no selection.
									checkGiftPosition = -1;

								} else {
									checkGift.setChecked(false);
									// mRoomGiftAdapter still belongs to the old gift's page here,
									// so that grid redraws without the checked background.
									mRoomGiftAdapter.changed(checkGiftPosition, checkGift);

									gift.setChecked(true);
									checkGift = gift;

									mRoomGiftAdapter = adapter;
									checkGiftPosition = position;

									adapter.refresh(item);
								}
							} else {
								gift.setChecked(true);
								checkGift = gift;
								mRoomGiftAdapter = adapter;
								checkGiftPosition = position;
								adapter.refresh(item);
							}

							// Count controls appear only for a selected non-combo gift; combo
							// gifts go through the combo view instead.
							if (checkGiftPosition != -1) {
								setGiftNumberOption(!checkGift.isCombo());
							} else {
								setGiftNumberOption(false);
							}
						}
					}
				});
			}

			recyclerView.setLayoutManager(gridLayoutManager);
			recyclerView.setAdapter(adapter);
		}

		@Override
		public View createView(Context context) {
			recyclerView = new RecyclerView(context);
			return recyclerView;
		}
	}

	private void initGiftsPager(ArrayList<GiftInfo> list) {

		// Page count example: 17 gifts gives 17 % 8 = 1, so (17 + 8) / 8 = 3 pages; 16 gives 2. It
		// only sizes bannerData's initial capacity.
		int screenOfGiftsCount = (list.size() %
				GIFTS_ONE_SCREEN_COUNT == 0 ?
				list.size() / GIFTS_ONE_SCREEN_COUNT :
				(list.size() + GIFTS_ONE_SCREEN_COUNT) / GIFTS_ONE_SCREEN_COUNT
		);

		int giftSize = list.size();
		if (bannerData == null) {
			bannerData = new ArrayList<>(screenOfGiftsCount);
		}
		// split the gifts into pages of GIFTS_ONE_SCREEN_COUNT each
		ArrayList<GiftInfo> arrayList = null;
		// A page is added when it holds eight items or at the last item, so 17 gifts give pages of
		// 8, 8 and 1; an empty list adds none.
		for (int i = 0; i < giftSize; i++) {
			if (i % GIFTS_ONE_SCREEN_COUNT == 0) {
				arrayList = new ArrayList<>(GIFTS_ONE_SCREEN_COUNT);
			}
			// i % 8 equals the page's current size, so this appends.
			arrayList.add(i % GIFTS_ONE_SCREEN_COUNT, list.get(i));

			if ((i + 1) % GIFTS_ONE_SCREEN_COUNT == 0 || i + 1 == giftSize) {
				bannerData.add(arrayList);
			}
		}

		if (holderCreator == null) {
			holderCreator = new HolderCreator<RoomGiftHolder>() {
				@Override
				public RoomGiftHolder createHolder() {
					return new RoomGiftHolder();
				}
			};
		}
		bannerRoomGifts.setCanLoop(false);
		bannerRoomGifts.setPages(holderCreator, bannerData);
		bannerRoomGifts.setPageIndicator(R.drawable.room_gifts_selected_dot, R.drawable.room_gifts_normal_dot);
	}

	public RoomGiftsDialog(Context context) {
		super(context, R.style.TransparentDialog);
	}

	@Override
	public boolean isFullScreen() {
		return true;
	}

	@Override
	public int addWindowAnimations() {
		return R.style.Dialog_Anim_Bottom;
	}

	@Override
	public int setDialogView() {
		return R.layout.dialog_room_gifts;
	}

	@Override
	public void onCreate() {
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		getWindow().setGravity(Gravity.BOTTOM);
		// Loading is asynchronous: pages are built in onSucc, and a failure leaves the banner
		// empty.
		GiftHelper.getGifts(mContext, new XLoadListener<List<GiftInfo>>() {
			@Override
			public void onFail(int code, String msg) {

			}

			@Override
			public void onSucc(List<GiftInfo> list) {
				// The cast requires the loader to supply an ArrayList.
				initGiftsPager((ArrayList<GiftInfo>) list);
			}
		});

		setGiftNumberOption(false);

		// 3000 ms total with 100 ms ticks, matching the 3000 and 100 used in onTick.
		mGiftDwonTimer = new GiftDownTimer(3000, 100);
	}

	@Override
	public void onInit() {
		super.onInit();
	}

	@Override
	public void show() {
		super.show();
		// show hides and dismiss shows the views given to setVibileView, so that
		// method must run before show.
		ViewUtils.invisible(mUserToolsView, mChatView);
		// The money text is cleared when the refresh starts and set on success. On failure a
		// network-error toast is shown and the text stays empty.
		DataManager.updateUserInfo(new XLoadListener<UserBean>() {
			@Override
			public void onStart() {
				ViewUtils.setText(tvShowMoney, "");
			}

			@Override
			public void onFail(int code, String msg) {
				ToastHelper.get().show(R.string.net_error);
			}

			@Override
			public void onSucc(UserBean info) {
				ViewUtils.setText(tvShowMoney, String.valueOf(info.getMoney()));
			}
		});

	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Pending gift loading is cancelled before the views hidden in show are restored.
		GiftHelper.cancelRequest();
		ViewUtils.visible(mUserToolsView, mChatView);
	}

	private void setGiftNumberOption(boolean isEnable) {
		if (isEnable) {
			ViewUtils.visible(ivSendSub);
			ViewUtils.visible(ivSendAdd);
			ViewUtils.visible(tvGiftsNum);
		} else {
			ViewUtils.invisible(ivSendSub);
			ViewUtils.invisible(ivSendAdd);
			ViewUtils.invisible(tvGiftsNum);
		}
	}

	@OnClick({R.id.room_gifts_tool_recharge, R.id.room_gifts_tool_send,
			R.id.room_gifts_tool_send_sub, R.id.room_gifts_tool_send_add,
			R.id.rl_combo_send_gift, R.id.view_dialog_close_room_gifts})
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.room_gifts_tool_recharge:
				EventUtils.postDefult("room_gift_to_pay");
				break;

			case R.id.room_gifts_tool_send:
				// A non-combo send of giftsNum deducts price times count, e.g. price 5 and count 3
				// deducts 15. A combo send counts the first tap and starts the timer, which
				// deducts one price.
				if (checkGift != null && checkGiftPosition >= 0) {
					if (checkGift.isCombo()) {
						comboGiftNumber++;
						mGiftDwonTimer.onStart();
					} else {
						checkGift.setSendGiftNum(giftsNum);
						checkGift.setOver(true);
						checkGift.send();
						// The cast applies to the price before multiplying: price 2.5 with count 3
						// deducts 2 * 3 = 6.
						subRoomMoney((int) checkGift.getGiftPrice() * giftsNum);
					}
				}
				break;

			case R.id.room_gifts_tool_send_sub:
				giftsNum--;
				if (giftsNum <= 0) {
					giftsNum = 1;
				}
				tvGiftsNum.setText(String.valueOf(giftsNum));
				break;

			// Add rejects a step past 100 and sub clamps to 1, so the count stays within 1..100.
			case R.id.room_gifts_tool_send_add:
				giftsNum++;
				if (giftsNum > 100) {
					giftsNum--;
				}
				tvGiftsNum.setText(String.valueOf(giftsNum));
				break;

			case R.id.rl_combo_send_gift:
				// Each tap adds one and restarts the countdown, deducting one more price via
				// onStart. From a count of 2 on, count minus one is sent as a running total not
				// yet over: send tap 1, combo taps send 1, then 2, and so on.
				comboGiftNumber++;
				if (comboGiftNumber >= 2) {
					sendComboGift(comboGiftNumber - 1, false);
				}
				mGiftDwonTimer.cancel();
				mGiftDwonTimer.onStart();
				break;

			case R.id.view_dialog_close_room_gifts:
				dismiss();
				break;
		}
	}

	private class GiftDownTimer extends CountDownTimer {

		public GiftDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Remaining time in tenths of a second, e.g. 2450 ms shows 24; progress is the elapsed
			// share, so 1500 ms left gives 50.
			ViewUtils.setText(tvComboSendGiftTime, String.valueOf(millisUntilFinished / 100));
			gcvComboSendGift.setProgressWithAnimation(100 - millisUntilFinished * 1f / 3000 * 100, 100);
		}

		@Override
		public void onFinish() {
			// Restores the send button, sends the full total with isOver true, resets the counter,
			// allows cancelling again and unlocks grid selection.
			ViewUtils.invisible(rlComboSendGift);
			ViewUtils.visible(btnRoomGiftsToolSend);
			ViewUtils.setText(tvComboSendGiftTime, String.valueOf(0));
			gcvComboSendGift.setProgressWithAnimation(100);
			sendComboGift(comboGiftNumber, true);
			comboGiftNumber = 0;
			setCancelable(true);
			setCanceledOnTouchOutside(true);
			isComboGiftSending = false;
		}

		public void onStart() {

			// While the combo runs, back and outside touches cannot cancel the dialog.
			setCancelable(false);
			setCanceledOnTouchOutside(false);
			ViewUtils.visible(rlComboSendGift);
			ViewUtils.invisible(btnRoomGiftsToolSend);
			gcvComboSendGift.setProgress(0);
			// checkGift is set whenever this runs: the send branch checks it, and the combo view
			// becomes visible only after an earlier start.
			subRoomMoney((int) checkGift.getGiftPrice());
			isComboGiftSending = true;
			start();
		}

	}

	private void sendComboGift(int number, boolean isOver) {
		// A zero count or no selection sends nothing, e.g. onFinish with comboGiftNumber 0.
		if (number >= 1 && checkGift != null && checkGiftPosition >= 0) {
			checkGift.setSendGiftNum(number);
			checkGift.setOver(isOver);
			checkGift.send();
		}
	}

	/**
	 * 设置用户需要显示的widget
	 * @param userToolsView
	 * @param chatView
	 */
	public void setVibileView(View userToolsView, View chatView) {
		mUserToolsView = userToolsView;
		mChatView = chatView;
	}

	public void subRoomMoney(int money) {
		// The balance is read back from the displayed text, not from a stored field.
		int strMoney = NumberUtils.toInt(tvShowMoney.getText().toString());
		// Deducts only when money is positive and the balance covers it, otherwise posts
		// send_gift_money_less: a balance of 10 with money 15 leaves the text unchanged.
		if (money > 0 && strMoney >= money) {
			tvShowMoney.setText(String.valueOf(strMoney - money));
		} else {
			EventUtils.postDefult("send_gift_money_less");
		}
	}
}
