/*
 * Central navigation for the app: each static method fills the extras that a screen reads and asks
 * the caller's ActivityCommon to open it through showActivity. Many screens share one generic
 * host, ActivityWithFragment, which is picked out by a fragment name plus toolbar flags and a
 * title. Most of those routes pass through the startWithFragment overloads into
 * startWithFragmentAnim, which copies the caller's Bundle, adds the host keys and can set
 * transitions. Other methods open dedicated activities, start a download service or finish running
 * instances through AppManager. Extra keys are plain string literals, so a route and the screen
 * that reads it must use the same spelling.
 */
package com.galridex.live.datebase.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fast.library.ui.AppManager;
import com.fast.library.utils.JsonUtils;
import com.fast.library.utils.UIUtils;
import com.galridex.live.R;
import com.galridex.live.datamanager.UrlConfig;
import com.galridex.live.pojo.UserNamePlateBean;
import com.galridex.live.ui.activity.ActivityAbout;
import com.galridex.live.ui.activity.ActivityCommon;
import com.galridex.live.ui.activity.ActivityInitialize;
import com.galridex.live.ui.activity.ActivityMain;
import com.galridex.live.ui.activity.ActivityMasterRoom;
import com.galridex.live.ui.activity.ActivityMoneyRank;
import com.galridex.live.ui.activity.ActivityPay;
import com.galridex.live.ui.activity.ActivityRanking;
import com.galridex.live.ui.activity.ActivitySearch;
import com.galridex.live.ui.activity.ActivitySetting;
import com.galridex.live.ui.activity.ActivitySuggest;
import com.galridex.live.ui.activity.ActivityTakePhoto;
import com.galridex.live.ui.activity.ActivityTripartiteLogin;
import com.galridex.live.ui.activity.ActivityUserGrade;
import com.galridex.live.ui.activity.ActivityUserLogin;
import com.galridex.live.ui.activity.ActivityUserRegister;
import com.galridex.live.ui.activity.ActivityWithFragment;
import com.galridex.live.ui.activity.ActivityWsHostRoom;
import com.galridex.live.ui.fragment.FragmentFactory.FragmentName;
import com.galridex.live.ui.fragment.FragmentFactory.FragmentRankName;
import com.galridex.live.ui.service.UpdateService;
import com.galridex.live.utils.GalriDexUtils;

import java.util.ArrayList;

public class RouteHelper {

	/**
	 * 关于
	 * 
	 * @param activityCommon
	 */
	public static void startAbout(ActivityCommon activityCommon) {
		activityCommon.showActivity(ActivityAbout.class);
	}

	public static void startActivityTakePhoto(Context activityCommon, int type, String mProjectName) {
		ActivityTakePhoto.start(activityCommon, type, mProjectName);
	}

	/**
	 * 绑定手机号码
	 * 
	 * @param activityCommon
	 * @param args
	 */
	public static void startBindPhone(ActivityCommon activityCommon, Bundle args) {
		// The caller's args, such as data carried between phone-binding steps, are copied, not
		// changed, and the host keys are added on top.
		startWithFragment(activityCommon, true, true, UIUtils.getString(R.string.bind_phone),
				FragmentName.BIND_PHONE, args);
	}

	/**
	 * 消费记录
	 * 
	 * @param activityCommon
	 */
	public static void startExpensesRecord(ActivityCommon activityCommon) {
		startWithFragment(activityCommon, true, true, UIUtils.getString(R.string.expendes_record),
				FragmentName.RECORD_EXPENSES);
	}

	public static void startHostRoom(ActivityCommon activityCommon, String url, String channer) {
		// The host room reads the stream address under "url" and the channel under
		// "extra_channel". The master room also writes "extra_channel", but with a resolved name.
		Bundle args = new Bundle();
		args.putString("url", url);
		args.putString("extra_channel", channer);
		activityCommon.showActivity(ActivityWsHostRoom.class, args);
	}

	public static void startInitialize(Activity activity) {
		// Takes a plain Activity instead of ActivityCommon, so it starts the screen with a bare
		// Intent that has no extras.
		activity.startActivity(new Intent(activity, ActivityInitialize.class));
	}

	/**
	 * 场主专用礼物排行
	 * 
	 * @param activityCommon
	 */
	public static void startLiveManager(ActivityCommon activityCommon) {
		// Two tab names, in the order added, for the manager's own money and log rankings; the
		// general ranking uses the same activity with a different list.
		ArrayList<String> titles = new ArrayList<String>(2);
		titles.add(FragmentRankName.LIVE_MONEY);
		titles.add(FragmentRankName.LIVE_LOG);
		startRanking(activityCommon, titles, UIUtils.getString(R.string.user_center_live_manager));
	}

	public static void startMain(ActivityCommon activityCommon) {
		activityCommon.showActivity(ActivityMain.class);
		// The new main screen is requested first, then AppManager is asked to finish ActivityMain
		// instances it tracks.
		AppManager.getInstance().finishActivity(ActivityMain.class);
	}

	public static void startMasterRoom(ActivityCommon activityCommon, String channel, String channerImg) {
		Bundle args = new Bundle();
		// The raw channel value goes through GalriDexUtils.getChannelName and the image path is
		// expanded to a full URL, so the room gets display-ready values.
		args.putString("extra_channel", GalriDexUtils.getChannelName(channel));
		args.putString("extra_channel_img", UrlConfig.getFullImgUrl(channerImg));
		activityCommon.showActivity(ActivityMasterRoom.class, args);
	}

	public static void startMoneyRank(ActivityCommon activityCommon, String userName) {
		Bundle args = new Bundle();
		args.putString("xmoney_rank", userName);
		activityCommon.showActivity(ActivityMoneyRank.class, args);
	}

	/**
	 * 我的消息
	 * 
	 * @param activityCommon
	 */
	public static void startMyMessage(ActivityCommon activityCommon) {
		startWithFragment(activityCommon, true, true, UIUtils.getString(R.string.my_message),
				FragmentName.MY_MESSAGE);
	}

	public static void startPay(ActivityCommon activityCommon) {
		activityCommon.showActivity(ActivityPay.class);
	}

	/**
	 * 勋章详情
	 * 
	 * @param activityCommon
	 */
	public static void startPlate(ActivityCommon activityCommon, String url) {
		Bundle args = new Bundle();
		// Sets by hand the same keys that startWithFragmentAnim writes, except "endAnim", so the
		// host shows the WEB fragment loading web_url.
		args.putBoolean("isShowToolbar", true);
		args.putBoolean("isShowBackIcon", true);
		args.putString("title", UIUtils.getString(R.string.plate_detail_title));
		args.putString("fragmentName", FragmentName.WEB);
		args.putString("web_url", url);
		activityCommon.showActivity(ActivityWithFragment.class, args);
	}

	/**
	 * 活动中心
	 * 
	 * @param activityCommon
	 */
	public static void startPlateCenter(ActivityCommon activityCommon) {
		startWithFragment(activityCommon, true, true, UIUtils.getString(R.string.user_center_activity_center),
				FragmentName.PLATE_CENTER);
	}

	/**
	 * 排行
	 * 
	 * @param activityCommon
	 */
	public static void startRanking(ActivityCommon activityCommon) {
		ArrayList<String> titles = new ArrayList<String>(2);
		titles.add(FragmentRankName.RANK_CHARM);
		titles.add(FragmentRankName.RANK_RICH);
		startRanking(activityCommon, titles, UIUtils.getString(R.string.main_ranking_title));
	}

	/**
	 * 排行
	 * 
	 * @param activityCommon
	 * @param titles
	 * @param titleCode
	 */
	public static void startRanking(ActivityCommon activityCommon, ArrayList<String> titles, String titleCode) {
		Bundle args = new Bundle();
		// ActivityRanking gets the tab list under "title_list" and its toolbar title under
		// "TITLE_RANK".
		args.putStringArrayList("title_list", titles);
		args.putString("TITLE_RANK", titleCode);
		activityCommon.showActivity(ActivityRanking.class, args);
	}

	/**
	 * 充值明细
	 * 
	 * @param activityCommon
	 */
	public static void startRechargeRecord(ActivityCommon activityCommon) {
		startWithFragment(activityCommon, true, true, UIUtils.getString(R.string.recharge_record),
				FragmentName.RECORD_RECHARGER);
	}

	/**
	 * 注册
	 * 
	 * @param activityCommon
	 */
	public static void startRegister(ActivityCommon activityCommon) {
		activityCommon.showActivity(ActivityUserRegister.class);
	}

	/**
	 * 开播提醒
	 * 
	 * @param activityCommon
	 */
	public static void startRemindPlay(ActivityCommon activityCommon) {
		startWithFragment(activityCommon, true, true, UIUtils.getString(R.string.setting_start_play_tip),
				FragmentName.REMIND_PLAY);
	}

	public static void startSearch(ActivityCommon activityCommon) {
		activityCommon.showActivity(ActivitySearch.class);
	}

	public static void startSetting(ActivityCommon activityCommon) {
		activityCommon.showActivity(ActivitySetting.class);
	}

	public static void startSuggest(ActivityCommon activityCommon) {
		activityCommon.showActivity(ActivitySuggest.class);
	}

	public static void startThreeLogin(ActivityCommon activityCommon) {
		// Any tracked third-party login screen is finished before a new one is opened.
		AppManager.getInstance().finishActivity(ActivityTripartiteLogin.class);
		activityCommon.showActivity(ActivityTripartiteLogin.class);
	}

	/**
	 * 条款
	 * 
	 * @param activityCommon
	 */
	public static void startTiaoKuan(ActivityCommon activityCommon) {
		startWithFragment(activityCommon, true, true, UIUtils.getString(R.string.setting_service_tiaokuan),
				FragmentName.TIAOKUAN);
	}

	public static void startUpdateLocation(ActivityCommon activityCommon, int countryId) {
		Bundle args = new Bundle();
		// The currently selected country id travels with the request, so the location screen can
		// start from it.
		args.putInt("selecte_country_id", countryId);
		startWithFragment(activityCommon, true, true, UIUtils.getString(R.string.user_info_user_location),
				FragmentName.UPDATE_LOCATION, args);
	}

	public static void startUpdateService(ActivityCommon activityCommon, String url) {
		// The download address is sent to UpdateService as the "downloadurl" extra; the work runs
		// in the service, not in an activity.
		Intent intent = new Intent(activityCommon, UpdateService.class);
		intent.putExtra("downloadurl", url);
		activityCommon.startService(intent);
	}

	public static void startUpdateSign(ActivityCommon activityCommon, String sign) {
		Bundle args = new Bundle();
		args.putString("DATA_SIGN", sign);
		startWithFragment(activityCommon, true, true, UIUtils.getString(R.string.user_info_user_sign),
				FragmentName.UPDATE_SIGN, args);
	}

	/**
	 * 用户等级
	 * 
	 * @param activityCommon
	 */
	public static void startUserGrade(ActivityCommon activityCommon) {
		activityCommon.showActivity(ActivityUserGrade.class);
	}

	public static void startUserHome(ActivityCommon activityCommon, UserNamePlateBean bean) {
		Bundle args = new Bundle();
		// The bean travels as a JSON string, so the receiving fragment must parse it back into a
		// UserNamePlateBean. The toolbar and back icon are both turned off for this screen.
		args.putString("user_plate", JsonUtils.toJson(bean));
		startWithFragment(activityCommon, false, false, UIUtils.getString(R.string.setting_user_home),
				FragmentName.USER_HOME, args);
	}

	public static void startUserInfo(ActivityCommon activityCommon) {
		startWithFragment(activityCommon, true, true, UIUtils.getString(R.string.user_info), FragmentName.USER_INFO);
	}

	public static void startUserLogin(ActivityCommon activityCommon) {
		activityCommon.showActivity(ActivityUserLogin.class);
	}

	public static void startWithFragment(ActivityCommon activityCommon, boolean isShowToolbar, boolean isShowBackIcon,
			String title, String fragemntClassName) {
		// Passes null args, which the last overload replaces with an empty Bundle.
		startWithFragment(activityCommon, isShowToolbar, isShowBackIcon, title, fragemntClassName, null);
	}

	public static void startWithFragment(ActivityCommon activityCommon, boolean isShowToolbar, boolean isShowBackIcon,
			String title, String fragemntClassName, Bundle args) {
		// Zero start and end animations mean neither overridePendingTransition call runs.
		startWithFragmentAnim(activityCommon, isShowToolbar, isShowBackIcon, title, fragemntClassName, 0, 0, args);
	}

	public static void startWithFragmentAnim(ActivityCommon activityCommon, boolean isShowToolbar,
			boolean isShowBackIcon, String title, String fragemntClassName, int start, int end, Bundle args) {

		Bundle args2;
		// new Bundle(args) copies the mappings, so the caller's Bundle stays unchanged. Keys the
		// caller set with the same names as the host keys below are overwritten.
		if (args == null) {
			args2 = new Bundle();
		} else {
			args2 = new Bundle(args);
		}
		args2.putBoolean("isShowToolbar", isShowToolbar);
		args2.putBoolean("isShowBackIcon", isShowBackIcon);
		args2.putString("title", title);
		args2.putString("fragmentName", fragemntClassName);
		// The exit animation is stored so the host screen can use it later; the start animation is
		// only used here.
		args2.putInt("endAnim", end);

		// Example: with start=A and end=B, the transition is set to (A, B) before the launch and
		// to (A, 0) after it. With only start set, just the second call runs. With the defaults
		// (0, 0), neither runs.
		if (start > 0 && end > 0) {
			activityCommon.overridePendingTransition(start, end);
		}
		activityCommon.showActivity(ActivityWithFragment.class, args2);
		// An override placed after the launch request applies to that launch, so the new screen
		// enters with start and the current one gets no exit animation.
		if (start > 0) {
			activityCommon.overridePendingTransition(start, 0);
		}
	}

	public static void startWritePhoneCode(ActivityCommon activityCommon, Bundle args) {
		startWithFragment(activityCommon, true, true, UIUtils.getString(R.string.write_phone_code),
				FragmentName.WRITE_PHONE_CODE, args);
	}
}
