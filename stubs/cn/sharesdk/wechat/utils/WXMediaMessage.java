// Stand-in for Mob ShareSDK's cn.sharesdk.wechat.utils.WXMediaMessage (not served by any registry):
// a message WeChat hands to the app, carrying one media object.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}
