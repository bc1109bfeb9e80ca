package com.galridex.live.irc;

import android.util.Log;

import com.galridex.live.utils.Flog;

/**
 * IRC 日志，和 Flog 一样只在 DEBUG 时输出
 */
public class LogUtil {

	public static void log(String tag, String msg) {
		if (Flog.DEBUG) {
			Log.d(tag, String.valueOf(msg));
		}
	}
}
