/*
 * Shares a live room as a web page to WeChat friends or Moments through ShareSDK. The Activity
 * overload initialises the SDK and shows a SelectedDialog with two options. Tapping an option
 * dismisses the dialog and calls shareWeChat or shareMoments, and both lead into the private
 * share. That method fills ShareParams and gives the caller's listener to the platform. destory
 * stops the SDK.
 */
package com.galridex.live.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.galridex.live.R;
import com.galridex.live.dialog.SelectedDialog;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 分享直播到微信好友、朋友圈
 */
public class ShareUtils {

    /**
     * 是否安装了微信
     */
    public static boolean isSupportWeChat(Context context) {
        // Checks the client of the Wechat platform only; unlike the dialog overload, this does not
        // call initSDK first.
        return ShareSDK.getPlatform(context, Wechat.NAME).isClientValid();
    }

    /**
     * 分享到朋友圈
     */
    public static void shareMoments(String topic, String title, String image, String url, PlatformActionListener listener) {
        share(WechatMoments.NAME, topic, title, image, url, listener);
    }

    /**
     * 分享给微信好友
     */
    public static void shareWeChat(String topic, String title, String image, String url, PlatformActionListener listener) {
        share(Wechat.NAME, topic, title, image, url, listener);
    }

    /**
     * 弹出分享平台选择，选中后分享网页
     */
    public static void share(Activity activity, final String topic, final String title, final String image, final String url,
                             final PlatformActionListener listener) {
        // Initialised on every call, before the dialog, so the SDK is ready when an option is
        // picked.
        ShareSDK.initSDK(activity);
        SelectedDialog.SelectSpan weChat = new SelectedDialog.SelectSpan();
        weChat.content = activity.getString(R.string.share_wechat);
        weChat.listener = new SelectedDialog.SpanClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                // Dismissed before sharing starts, so the dialog does not stay open behind the
                // share screen.
                dialog.dismiss();
                shareWeChat(topic, title, image, url, listener);
            }
        };
        SelectedDialog.SelectSpan moments = new SelectedDialog.SelectSpan();
        moments.content = activity.getString(R.string.share_wechat_moments);
        moments.listener = new SelectedDialog.SpanClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                dialog.dismiss();
                shareMoments(topic, title, image, url, listener);
            }
        };
        // Returns at once; the share and the listener callbacks come later, only after an option
        // is tapped.
        new SelectedDialog.SelectBuilder(activity).addSelectSpan(weChat, moments).build().showSelected();
    }

    /**
     * Every share is a web page: title is the heading, topic is the body text, image is an image
     * URL and url is the link target. The listener is attached to the platform object just before
     * share(), so it receives the callbacks for this share.
     */
    private static void share(String platformName, String topic, String title, String image, String url, PlatformActionListener listener) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(title);
        params.setText(topic);
        params.setImageUrl(image);
        params.setUrl(url);
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(listener);
        platform.share(params);
    }

    /**
     * Stops ShareSDK; the dialog overload initialises it again the next time it is called.
     */
    public static void destory() {
        ShareSDK.stopSDK();
    }

    /**
     * PlatformActionListener 的空实现，只重写需要的回调
     */
    public static class PlatformActionAdapter implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {

        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {

        }

        @Override
        public void onCancel(Platform platform, int action) {

        }
    }
}
