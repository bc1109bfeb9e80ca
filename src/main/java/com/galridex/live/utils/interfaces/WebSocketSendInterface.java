/*
 * Operations a socket connection offers its callers: sending general, chat, fly-screen and gift
 * messages, reconnecting now or after a delay, and disconnecting.
 */
package com.galridex.live.utils.interfaces;

public interface WebSocketSendInterface {

    //发送消息
    public void sendMsg(String msg);

    //发送聊天消息
    public void sendChatMessage(String msg);

    //飞屏消息
    public void sendFlyMessage(String msg);

    // 礼物消息
    public void sendGiftMessage(int userId, int giftId, int giftNum, boolean sendGifts);

    //重连
    public void retryConnect();

    //开始重连
    public void startRetryConnect(long delayMillis);

    //断开连接
    public void disconnect();

}
