/*
 * Handles third-party sign-in through ShareSDK for WeChat, Sina Weibo and QQ. start and stop wrap
 * the SDK's init and shutdown. platformLogin gets the named platform, attaches a PlatformListener
 * and asks for the user's profile. The listener turns the SDK's complete, cancel and error
 * callbacks into a single XLoadListener result carrying a PlatformUserInfo or a display message.
 */
package com.galridex.live.datebase.helper;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.fast.library.utils.UIUtils;
import com.galridex.live.R;
import com.galridex.live.datamanager.XLoadListener;
import com.galridex.live.pojo.PlatformUserInfo;

import java.util.HashMap;

public class UserPlatformHelper {
	/**
	 * One instance is created for each login attempt and keeps the platform name, so the result
	 * can be built as a PlatformUserInfo for that platform.
	 */
	private class PlatformListener implements PlatformActionListener {
		private XLoadListener<PlatformUserInfo> mListener;
		private String platformName;

		public PlatformListener(String name, XLoadListener<PlatformUserInfo> listener) {
			platformName = name;
			mListener = listener;
		}

		@Override
		public void onCancel(Platform platform, int action) {
			if (mListener != null) {
				mListener.onFail(-1, UIUtils.getString(R.string.user_login_cancel));
			}
		}

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> map) {
			// Only the user-info action produces a result; completions for other actions are
			// ignored.
			if (action == Platform.ACTION_USER_INFOR && mListener != null) {
				mListener.onSucc(PlatformUserInfo.create(platformName, map));
			}
		}

		@Override
		public void onError(Platform platform, int action, Throwable e) {
			if (mListener != null) {
				String errorMsg = null;
				String simpleName = e.getClass().getSimpleName();
				// Exceptions are matched by class simple name, so the WeChat exception types are
				// not needed at compile time. These three get a WeChat-specific message and all
				// others get the generic failure text.
				if ("WechatClientNotExistException".equals(simpleName)
						|| "WechatTimelineNotSupportedException".equals(simpleName)
						|| "WechatFavoriteNotSupportedException".equals(simpleName)) {
					errorMsg = UIUtils.getString(R.string.user_login_fail_wx);
				} else {
					errorMsg = UIUtils.getString(R.string.user_login_fail);
				}
				mListener.onFail(-1, errorMsg);
			}
		}
	}

	public static final String PLATFORM_WECHAT = Wechat.NAME;
	public static final String PLATFORM_SINA = SinaWeibo.NAME;
	public static final String PLATFORM_QQ = QQ.NAME;

	public void platformLogin(Context context, String name, XLoadListener<PlatformUserInfo> listener) {
		Platform platform = ShareSDK.getPlatform(context, name);
		platform.setPlatformActionListener(new PlatformListener(name, listener));
		// An account that is already valid is removed first, so each login goes through
		// authorization again.
		if (platform.isValid()) {
			platform.removeAccount();
		}
		// With a null argument, the SDK fetches the profile of the account being authorized; the
		// result arrives in onComplete as ACTION_USER_INFOR.
		platform.showUser(null);
	}

	public void start(Context context) {
		ShareSDK.initSDK(context);
	}

	public void stop() {
		ShareSDK.stopSDK();
	}

}
