// Stand-in for Mob ShareSDK's cn.sharesdk.wechat.utils.WXAppExtendObject (not served by any
// registry): the app-defined media object of a WeChat message.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
}
