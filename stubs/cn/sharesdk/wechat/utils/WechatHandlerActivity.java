// Stand-in for Mob ShareSDK's cn.sharesdk.wechat.utils.WechatHandlerActivity (not served by any
// registry): the activity WeChat starts to hand a message to the app. There is no WeChat client
// here, so no message ever arrives: it closes at once.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
