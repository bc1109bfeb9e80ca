// Stand-in for Mob ShareSDK's WeChat moments platform (cn.sharesdk.wechat.moments.WechatMoments),
// not served by any registry. There is no WeChat client here, so every share ends in
// WechatClientNotExistException. See cn.sharesdk.framework.Platform.
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments(Context context) {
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
