// Stand-in for Mob ShareSDK's cn.sharesdk.wechat.utils.WechatClientNotExistException (not served by
// any registry): the error of a WeChat request when the WeChat app is not installed.
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {

    public WechatClientNotExistException() {
        super("WeChat client is not installed");
    }
}
