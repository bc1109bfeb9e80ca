/*
 * Groups user account work: login flows, follow requests, profile updates, level fetching and
 * drawing grade badges on TextViews. The network methods hand an XLoadListener to DataManager,
 * ApiConfig or HttpUtils, and either forward its onStart, onFinish, onFail and onSucc callbacks or
 * turn them into UI steps on an ActivityBase. The three login flows follow one pattern: show
 * loading on start, dismiss it on finish, and open the main screen through RouteHelper on success.
 * Login state and the current user come from XxSp.
 */
package com.galridex.live.datebase.helper;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.fast.library.HttpUtils;
import com.fast.library.request.callback.GenericCallback;
import com.fast.library.utils.StringUtils;
import com.galridex.live.datamanager.ApiConfig;
import com.galridex.live.datamanager.DataManager;
import com.galridex.live.datamanager.UrlConfig;
import com.galridex.live.datamanager.XLoadListener;
import com.galridex.live.datebase.XxSp;
import com.galridex.live.datebase.dao.DaoHelper;
import com.galridex.live.pojo.FollowInfo;
import com.galridex.live.pojo.PlatformUserInfo;
import com.galridex.live.pojo.UserBean;
import com.galridex.live.pojo.UserGradePojo;
import com.galridex.live.ui.activity.ActivityBase;
import com.galridex.live.utils.UMengUtils;

import java.util.ArrayList;

public class UserInfoHelper {
	/**
	 * Position codes for setGrade and setArtistGrade, naming the TextView side that takes the
	 * badge.
	 */
	public final static int Left = 0x0;
	public final static int Right = 0x1;
	public final static int Top = 0x2;
	public final static int Bottom = 0x3;

	/**
	 * 添加关注
	 * 
	 * @param userId
	 * @param listener
	 */
	public static void addFollows(int userId, XLoadListener<String> listener) {
		ApiConfig.addFollows(userId, listener);
	}

	public static void authLogin(final ActivityBase activityBase, PlatformUserInfo infoUser) {
		DataManager.authLogin(infoUser, new XLoadListener<UserBean>() {

			@Override
			public void onFail(int code, String msg) {
				// The server message is shown as a toast, and the user stays on the current
				// screen.
				activityBase.shortToast(msg);
			}

			@Override
			public void onFinish() {
				activityBase.dismissLoading();
			}

			@Override
			public void onStart() {
				activityBase.showLoading(false, false);
			}

			@Override
			public void onSucc(UserBean obj) {
				RouteHelper.startMain(activityBase);
			}
		});
	}

	public static void autoLogin(final ActivityBase activity, final boolean isShowLoding) {
		DataManager.autoLogin(new XLoadListener<UserBean>() {

			@Override
			public void onFinish() {
				if (isShowLoding) {
					activity.dismissLoading();
				}
			}

			@Override
			public void onFail(int code, String msg) {
				// When auto-login fails, the app goes to the third-party login screen instead of
				// showing an error.
				RouteHelper.startThreeLogin(activity);
			}

			@Override
			public void onStart() {
				// Loading UI is shown and dismissed only when isShowLoding is true, so a silent
				// auto-login leaves the screen alone.
				if (isShowLoding) {
					activity.showLoading(false, false);
				}
			}

			@Override
			public void onSucc(UserBean obj) {
				RouteHelper.startMain(activity);
			}
		});
	}

	/**
	 * 判断当前用户是否关注某人
	 * 
	 * @param userId
	 * @param listener
	 */
	public static void checkFollows(int userId, XLoadListener<String> listener) {
		ApiConfig.checkFollow(userId, listener);
	}

	/**
	 * 删除关注
	 * 
	 * @param userId
	 * @param listener
	 */
	public static void delFollows(int userId, XLoadListener<String> listener) {
		ApiConfig.deleteFollows(userId, listener);
	}

	/**
	 * 获取用户关注列表
	 * 
	 * @param listener
	 */
	public static void getUserFollows(final XLoadListener<ArrayList<FollowInfo>> listener) {
		// When no user is logged in, no request is made and the listener gets no callback at all,
		// not even onFinish.
		if (XxSp.isLogin()) {
			DataManager.getFollows(new XLoadListener<ArrayList<FollowInfo>>() {

				@Override
				public void onFail(int code, String msg) {
					if (listener != null) {
						listener.onFail(code, msg);
					}
				}

				@Override
				public void onFinish() {
					if (listener != null) {
						listener.onFinish();
					}
				}

				@Override
				public void onStart() {
					if (listener != null) {
						listener.onStart();
					}
				}

				@Override
				public void onSucc(ArrayList<FollowInfo> obj) {
					// The list is stored through DaoHelper before the caller sees it, so the local
					// copy is updated even when the listener is null.
					DaoHelper.getInstance().saveUserFollowList(obj);
					if (listener != null) {
						listener.onSucc(obj);
					}
				}
			});
		}
	}

	/** 判断昵称是不是当前登录用户 */
	public static boolean isSelf(String userNicke) {
		// Returns false for an empty nickname or when no one is logged in; otherwise it compares
		// the nickname with the stored user name.
		return !StringUtils.isEmpty(userNicke) && XxSp.isLogin()
				&& StringUtils.isEquals(XxSp.getUserInfo().getUserName(), userNicke);
	}

	public static void logout(XLoadListener<String> listener) {
		// Only local login state is cleared, and the listener gets onSucc("") at once on the
		// calling thread; onStart and onFinish are not called.
		XxSp.loginOut();
		if (listener != null) {
			listener.onSucc("");
		}
	}

	public static void setArtistGrade(int level, int position, TextView view) {
		// Levels outside 0 to 99, or a null view, are ignored without changing the view.
		if (view == null || level < 0 || level > 99) {
			return;
		}
		int drawId = RankHelper.getArtistGradeRes(level);
		Drawable drawable = view.getContext().getResources().getDrawable(drawId);
		// setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
		// here; without bounds the badge would not show.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		switch (position) {
		case Left:
			// One space separates the text from a side badge. Each call adds another space, so
			// repeated calls on the same view make the text longer.
			view.setText(" " + view.getText());
			view.setCompoundDrawables(drawable, null, null, null);
			break;
		case Right:
			view.setText(view.getText() + " ");
			view.setCompoundDrawables(null, null, drawable, null);
			break;
		case Top:
			view.setCompoundDrawables(null, drawable, null, null);
			break;
		case Bottom:
			view.setCompoundDrawables(null, null, null, drawable);
			break;
		}
	}

	public static void setGrade(int level, int position, TextView view) {
		if (view == null || level < 0 || level > 99) {
			return;
		}
		int drawId = RankHelper.getUserGradeRes(level);
		Drawable drawable = view.getContext().getResources().getDrawable(drawId);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		// An unknown position code loads the drawable but sets nothing.
		switch (position) {
		case Left:
			view.setText(" " + view.getText());
			view.setCompoundDrawables(drawable, null, null, null);
			break;
		case Right:
			view.setText(view.getText() + " ");
			view.setCompoundDrawables(null, null, drawable, null);
			break;
		case Top:
			view.setCompoundDrawables(null, drawable, null, null);
			break;
		case Bottom:
			view.setCompoundDrawables(null, null, null, drawable);
			break;
		}
	}

	public static void setRightUserGrade(TextView view) {
		if (view == null || !XxSp.isLogin()) {
			return;
		}
		// Uses the stored level of the logged-in user and always places the badge on the right.
		setGrade(XxSp.getUserInfo().getLevel(), Right, view);
	}

	public static void updateCountry(int CountryId, XLoadListener<UserBean> listener) {
		DataManager.updateUserInfo("countryId", String.valueOf(CountryId), listener);
	}

	public static void updateGender(int sex, XLoadListener<UserBean> listener) {
		DataManager.updateUserInfo("gender", String.valueOf(sex), listener);
	}

	public static void updateSign(String sign, final XLoadListener<UserBean> listener) {
		// An empty signature returns without a request, and the listener is never called.
		if (StringUtils.isEmpty(sign)) {
			return;
		}
		DataManager.updateUserInfo("signature", sign, listener);
	}

	/**
	 * 用户等级
	 * 
	 * @param listener
	 */
	public static void userLevel(final XLoadListener<UserGradePojo> listener) {
		// A plain GET on the level endpoint, parsed into UserGradePojo by the generic callback.
		String url = UrlConfig.getUrl("mobile/level");
		HttpUtils.get(url, new GenericCallback<UserGradePojo>() {

			@Override
			public void onFailure(int errorNo, String strMsg) {
				if (listener != null) {
					listener.onFail(errorNo, strMsg);
				}
			}

			@Override
			public void onFinish() {
				if (listener != null) {
					listener.onFinish();
				}
			}

			@Override
			public void onStart() {
				if (listener != null) {
					listener.onStart();
				}
			}

			@Override
			public void onSuccess(UserGradePojo t) {
				// A null parse result is sent through onFailure with code -1 and an empty message,
				// so the caller sees a failure instead of a null success.
				if (t == null) {
					onFailure(-1, "");
					return;
				}
				if (listener != null) {
					if (t == null) {
						listener.onFail(-1, "");
					} else {
						listener.onSucc(t);
					}
				}
			}
		});
	}

	public static void userLogin(final ActivityBase activityBase, String userName, String userPwd) {
		DataManager.userlogin(userName, userPwd, new XLoadListener<UserBean>() {

			@Override
			public void onFail(int code, String msg) {
				activityBase.shortToast(msg);
			}

			@Override
			public void onFinish() {
				activityBase.dismissLoading();
			}

			@Override
			public void onStart() {
				activityBase.showLoading();
			}

			@Override
			public void onSucc(UserBean obj) {
				// The sign-in is recorded with the user id as a string before the app moves to the
				// main screen.
				UMengUtils.onProfileSignIn(null, String.valueOf(obj.getUserId()));
				RouteHelper.startMain(activityBase);
			}
		});
	}

}
