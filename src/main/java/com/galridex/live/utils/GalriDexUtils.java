/*
 * Shared static helpers built on the application context: text and number formatting, avatar
 * loading, the kick cooldown, the one-time shortcut, cache and download paths, status bar padding
 * and a weak-reference check that logs destroyed fragments still in memory.
 */
package com.galridex.live.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galridex.live.GalriDexApplication;
import com.galridex.live.R;
import com.galridex.live.datamanager.UrlConfig;
import com.galridex.live.datebase.XxSp;
import com.galridex.live.ui.activity.ActivityStart;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashSet;
import java.util.Set;

/**
 * 项目通用工具
 */
public class GalriDexUtils {

    /**
     * 被踢出房间后多久内不能再进入该房间(小黑屋)
     */
    private static final long BLACK_HOUSE_TIME = 5 * 60 * 1000;

    /**
     * 昵称默认最多显示的字数
     */
    private static final int DEF_NICK_NAME_LENGTH = 10;

    /**
     * Preference key marking that the shortcut request has already been made.
     */
    private static final String KEY_SHORT_CUT = "short_cut_created";

    private static Context getContext() {
        return GalriDexApplication.getApplication();
    }

    /**
     * 格式化字符串资源
     */
    public static String stringFormat(int strRes, Object... args) {
        return getContext().getResources().getString(strRes, args);
    }

    /**
     * 显示头像，url为服务器返回的图片地址
     */
    public static void setUserAvatar(ImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        // CircleImageView 不支持渐显动画
        Glide.with(imageView.getContext())
                .load(UrlConfig.getFullImgUrl(url))
                .placeholder(R.drawable.default_pic_icon)
                .error(R.drawable.default_pic_icon)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * 房间号：服务器的频道名带有"#"，显示时去掉
     */
    public static String getChannelName(String channel) {
        if (channel == null) {
            return "";
        }
        // Removes every '#', not only a leading one: "#1234" gives "1234".
        return channel.replace("#", "");
    }

    public static String getNickName(String nickName) {
        return getNickName(nickName, DEF_NICK_NAME_LENGTH);
    }

    /**
     * 昵称超过maxLen个字时截断，后面加"..."
     */
    public static String getNickName(String nickName, int maxLen) {
        if (nickName == null) {
            return "";
        }
        // With the default of 10, an 11-character name shows its first 10 characters plus "...".
        if (nickName.length() > maxLen) {
            return nickName.substring(0, maxLen) + "...";
        }
        return nickName;
    }

    /**
     * 数量显示：一万以下原样，一万以上以"万"为单位，一亿以上以"亿"为单位，保留一位小数
     * 例如 9999 → 9999，12000 → 1.2万，30000 → 3万
     */
    public static String numberFormat(int number) {
        if (Math.abs(number) < 10000) {
            return String.valueOf(number);
        }
        if (Math.abs(number) < 100000000) {
            // Rounding is toward zero: 19999 gives "1.9万", and 30000 gives "3.0", which
            // subZeroAndDot trims to "3".
            return subZeroAndDot(new BigDecimal(number).divide(new BigDecimal(10000), 1, RoundingMode.DOWN).toPlainString()) + "万";
        }
        return subZeroAndDot(new BigDecimal(number).divide(new BigDecimal(100000000), 1, RoundingMode.DOWN).toPlainString()) + "亿";
    }

    /**
     * 是否在小黑屋：被踢出该房间后 BLACK_HOUSE_TIME 内不能再进入
     */
    public static boolean isInBlackHouse(String channelName) {
        long kickTime = XxSp.getKickChannelTime(channelName);
        // A stored time of 0 or less means the user was never kicked from this room.
        return kickTime > 0 && System.currentTimeMillis() - kickTime < BLACK_HOUSE_TIME;
    }

    /**
     * 去掉小数末尾的0和小数点，例如 12.50 → 12.5，12.0 → 12
     */
    public static String subZeroAndDot(String s) {
        // Only strings with a dot after the first character are trimmed, so "1200" keeps its
        // zeros.
        if (s != null && s.indexOf(".") > 0) {
            // Anchored at the end, so all trailing zeros go despite the reluctant quantifier:
            // "12.500" becomes "12.5".
            s = s.replaceAll("0+?$", "");
            // Removes a dot left bare by the previous step, so "12.0" becomes "12".
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }

    /**
     * 按名字取资源id，没有时返回0
     */
    public static int getIdentifier(String name, String defType) {
        // Resources.getIdentifier returns 0 when no resource has that name.
        return getContext().getResources().getIdentifier(name, defType, getContext().getPackageName());
    }

    /**
     * 第一次启动时在桌面创建快捷方式
     */
    public static void createShortCut(Activity activity) {
        if (XxSp.getSp().getBoolean(KEY_SHORT_CUT, false)) {
            return;
        }
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(activity)) {
            Intent intent = new Intent(activity, ActivityStart.class);
            intent.setAction(Intent.ACTION_MAIN);
            ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(activity, "main")
                    .setShortLabel(activity.getString(R.string.app_name))
                    .setIcon(IconCompat.createWithResource(activity, R.mipmap.app))
                    .setIntent(intent)
                    .build();
            ShortcutManagerCompat.requestPinShortcut(activity, info, null);
        }
        // The flag is set even when pinning is unsupported, so the request is attempted at most
        // once.
        XxSp.getSp().put(KEY_SHORT_CUT, true);
    }

    /**
     * 上传图片(头像、封面)的临时目录
     */
    public static File getUploadPicDir() {
        File cacheDir = getContext().getExternalCacheDir();
        if (cacheDir == null) {
            // Falls back to internal cache when external storage is unavailable.
            cacheDir = getContext().getCacheDir();
        }
        return new File(cacheDir, "upload_pic");
    }

    /**
     * 清除上传图片的缓存
     */
    public static void clearUploadPicCache() {
        // listFiles returns null when the directory does not exist yet, for example before any
        // photo is taken.
        File[] files = getUploadPicDir().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Only direct children are deleted.
            file.delete();
        }
    }

    /**
     * 状态栏透明时，给顶部的布局留出状态栏的高度
     */
    public static void fitsSystemWindows(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        int statusBarHeight = 0;
        int resId = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            statusBarHeight = view.getResources().getDimensionPixelSize(resId);
        }
        // Adds to the current top padding, so each call adds the status bar height again.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight, view.getPaddingRight(), view.getPaddingBottom());
    }

    /*-----------------------------内存泄漏检查------------------------------*/

    private static final ReferenceQueue<Object> sRefQueue = new ReferenceQueue<>();

    /**
     * Holds only weak references, so watching never keeps a fragment alive.
     */
    private static final Set<Reference<Object>> sWatchedRefs = new HashSet<>();

    /**
     * 记下已销毁的Fragment，之后每次调用时把仍未被回收的打印出来，便于排查泄漏
     */
    public static synchronized void setRefWathcer(Fragment fragment) {
        Reference<?> ref;
        // References the collector has already enqueued are dropped first, so the loop below
        // reports only objects still reachable.
        while ((ref = sRefQueue.poll()) != null) {
            sWatchedRefs.remove(ref);
        }
        for (Reference<Object> watched : sWatchedRefs) {
            Object object = watched.get();
            if (object != null) {
                Flog.printLog("未回收：" + object);
            }
        }
        // The new fragment is checked on later calls, not on this one.
        sWatchedRefs.add(new WeakReference<Object>(fragment, sRefQueue));
    }

    /**
     * 新版本安装包的下载位置
     */
    public static File getDownloadFile() {
        File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            // Falls back to internal storage when external files are unavailable.
            dir = getContext().getFilesDir();
        }
        return new File(dir, "galridex.apk");
    }
}
