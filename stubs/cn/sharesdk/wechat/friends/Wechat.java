// Stand-in for Mob ShareSDK's WeChat friends platform (cn.sharesdk.wechat.friends.Wechat), not
// served by any registry. There is no WeChat client here, so every request ends in
// WechatClientNotExistException. See cn.sharesdk.framework.Platform.
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected Throwable unreachable() {
        return new WechatClientNotExistException();
    }
}
