/*
 * Maintains one chat WebSocket for a live room and routes its traffic to per-type handlers held in
 * a SocketType. connect stores the activity, URL and handler table, then retryConnect opens the
 * socket. The connect callback wires close and text callbacks into mStringListener, which flips
 * isConnected, fires the CONNECT or DISCONNECT handler and posts each message to the UI thread for
 * handleSocketMessage. Reconnects run through this Handler's own message 6544, which
 * startRetryConnect posts and which the first incoming message or disconnect clears. A
 * BeatTimerTask pings every ten seconds and forces a reconnect when no heartbeat reply has arrived
 * for over twenty seconds.
 */
package com.galridex.live.datebase.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Button;

import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.WebSocket;
import com.fast.library.HttpUtils;
import com.fast.library.tools.ViewUtils;
import com.fast.library.utils.ActivityUtils;
import com.fast.library.utils.JsonUtils;
import com.fast.library.utils.StringUtils;
import com.galridex.live.R;
import com.galridex.live.datamanager.ApiConfig;
import com.galridex.live.datamanager.UrlConfig;
import com.galridex.live.datamanager.XLoadListener;
import com.galridex.live.datamanager.XXStringCallBack;
import com.galridex.live.datebase.XxSp;
import com.galridex.live.datebase.socket.SocketMessage;
import com.galridex.live.datebase.socket.SocketType;
import com.galridex.live.ui.activity.ActivityBase;
import com.galridex.live.utils.Flog;
import com.galridex.live.utils.UMengUtils;
import com.galridex.live.utils.interfaces.WebSocketSendInterface;

import java.util.TimerTask;

/**
 * There is no explicit constructor, so the implicit one calls Handler(), which binds to the Looper
 * of the creating thread; that thread must have one, and retry messages are handled on it.
 */
public class RoomChatHelper extends Handler implements WebSocketSendInterface {

    private ActivityBase mActivityBase;
    /**
     * Current heartbeat task; connect replaces it on every call and also registers it in
     * mSocketType so heartbeat replies reach it.
     */
    private BeatTimerTask mSocketBeat;
    private SocketType mSocketType;
    /**
     * Time of the last non-empty heartbeat reply, or of the task's creation or last timeout;
     * shared by the task's reply handler and its timeout check.
     */
    private long oldSocketBeatTime;
    /**
     * Pending or finished connect attempt; every send and the disconnect path resolve it with
     * get().
     */
    private Future<WebSocket> webSocketFuture;
    private String websocketUrl;

    /**
     * On success a later close is routed to onFail and text frames to mStringCallback; a failed
     * connect goes straight to onFail, which schedules the next attempt.
     */
    private AsyncHttpClient.WebSocketConnectCallback mWebSocketConnectCallback = new AsyncHttpClient.WebSocketConnectCallback() {
        @Override
        public void onCompleted(Exception e, WebSocket result) {
            if (mStringListener != null) {
                if (e == null) {
                    result.setClosedCallback(new CompletedCallback() {
                        @Override
                        public void onCompleted(Exception ex) {
                            mStringListener.onFail(String.valueOf(ex));
                        }
                    });
                    result.setStringCallback(mStringCallback);
                } else {
                    mStringListener.onFail(e.toString());
                }
            }
        }
    };
    /**
     * Stays false until the first message after a connect attempt; only that message fires CONNECT
     * and cancels the pending retry.
     */
    private boolean isConnected = false;
    private WebSocket.StringCallback mStringCallback = new WebSocket.StringCallback() {
        @Override
        public void onStringAvailable(String s) {
            // Empty frames are dropped before they reach the listener.
            if (mStringListener != null && StringUtils.isNotEmpty(s)) {
                mStringListener.onMessage(s);
            }
        }
    };

    private StringListener mStringListener = new StringListener() {
        @Override
        public void onFail(String error) {
            isConnected = false;
            startRetryConnect(2000);
            if (ActivityUtils.isAlive(mActivityBase)) {
                mActivityBase.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSocketType != null) {
                            SocketMessage socketMessageDisconnect = mSocketType.get("DISCONNECT");
                            if (socketMessageDisconnect != null) {
                                socketMessageDisconnect.handleMessage(null);
                            }
                        }
                    }
                });
            }

        }

        @Override
        public void onMessage(final String ret) {
            Flog.printNet(ret);
            // Any first message counts as proof of connection; removing 6544 stops the retry loop
            // that handleMessage keeps re-arming.
            if (!isConnected) {
                isConnected = true;
                removeMessages(6544);
                runOnUiThread(mActivityBase, new Runnable() {
                    @Override
                    public void run() {
                        if (mSocketType != null) {
                            SocketMessage socketMessageConnect = mSocketType.get("CONNECT");
                            if (socketMessageConnect != null) {
                                socketMessageConnect.handleMessage(null);
                            }
                        }
                    }
                });
            }
            // This is posted after the CONNECT runnable, so on the first message the CONNECT
            // handler runs before the message itself is handled.
            runOnUiThread(mActivityBase, new Runnable() {
                @Override
                public void run() {
                    handleSocketMessage(ret);
                }
            });
        }
    };

    /**
     * Returns false when no attempt exists, when the attempt resolved to null, or when get()
     * throws, for example after a failed connect.
     */
    private boolean checkWebSocket() {
        boolean isWebSocket = false;
        try {
            isWebSocket = !(webSocketFuture == null || webSocketFuture.get() == null);
        } catch (Exception e) {
        }
        return isWebSocket;
    }

    /**
     * description 获取直播socket连接参数
     */
    public static void getWebSocketUrl(String roomNumber, final XLoadListener<WebSocketInfo> listener) {
        // The room number is URL-encoded into the request; a response that JsonUtils cannot turn
        // into a WebSocketInfo goes to the failure path with code -1 and an empty message.
        HttpUtils.get(UrlConfig.getRoomChatSocketUrl(StringUtils.urlEncode(roomNumber)),
                new XXStringCallBack(listener) {
                    @Override
                    public void onSuccess(String json) {
                        WebSocketInfo webSocketInfo = JsonUtils.fromJson(json, WebSocketInfo.class);
                        if (webSocketInfo != null) {
                            listener.onSucc(webSocketInfo);
                        } else {
                            onFailure(-1, "");
                        }
                    }
                }
        );
    }

    /**
     * description 直播socket消息处理
     */
    private void handleSocketMessage(String ret) {
        //检查返回错误
        long ecode = JsonUtils.getInt(ret, "ecode");
        // A non-zero ecode only shows einfo as a toast; that message is not dispatched to any
        // handler.
        if (ecode != 0) {
            String einfo = JsonUtils.getString(ret, "einfo");
            com.fast.library.ui.ToastHelper.get().show(einfo);
        } else {
            String type = JsonUtils.getString(ret, "type");
            if (mSocketType != null) {
                // For {"ecode":0,"type":"LOC"}, the handler that mSocketType returns for "LOC"
                // gets the whole raw JSON; a type with no handler is ignored.
                SocketMessage socketMessage = mSocketType.get(type);
                if (socketMessage != null) {
                    if (socketMessage.getMessageType() != "CONNECT" && socketMessage.getMessageType() != "DISCONNECT") {
                        socketMessage.handleMessage(ret);
                    }
                }
            }
        }
    }

    /**
     * description 在UI线程执行任务
     */
    private void runOnUiThread(Activity activity, Runnable listener) {
        // Runnables are dropped, not queued, once the activity is gone.
        if (ActivityUtils.isAlive(activity) && listener != null) {
            activity.runOnUiThread(listener);
        }
    }

    /**
     * description 直播间内增加关注
     */
    public void addFollows(final int toUserID, final Button btnFollow) {
        ApiConfig.addFollows(toUserID, new XLoadListener<String>() {
            @Override
            public void onFail(int code, String message) {
                // A null button suppresses every UI effect, including this failure toast.
                if (btnFollow != null) {
                    com.fast.library.ui.ToastHelper.get().show(R.string.master_room_follows_fail);
                }
            }

            @Override
            public void onSucc(String dataInfo) {
                // All follow-up work runs only when a button was passed: the tag, hiding the
                // button, refreshing the follow list and broadcasting FOCUS to the room.
                if (btnFollow != null) {
                    UMengUtils.addTag(String.valueOf(toUserID));
                    ViewUtils.gone(btnFollow);
                    com.fast.library.ui.ToastHelper.get().show(R.string.master_room_follows_add);
                    UserInfoHelper.getUserFollows(null);
                    sendFollowMessage();
                }
            }
        });
    }

    /**
     * description 开始连接Socket
     */
    public void connect(ActivityBase activityBase, String url, SocketType socketType) {
        // A fresh task resets oldSocketBeatTime, so a reconnect does not inherit the previous
        // silence. The fields must be set before retryConnect, which needs the activity and the
        // URL.
        mSocketBeat = new BeatTimerTask();
        this.mActivityBase = activityBase;
        this.websocketUrl = url;
        this.mSocketType = socketType;
        this.mSocketType.put(mSocketBeat);
        retryConnect();
    }

    @Override
    public void disconnect() {
        try {
            // Any pending retry is cancelled first. Detaching the closed callback before closing
            // keeps this deliberate close from reaching onFail and scheduling another attempt.
            removeMessages(6544);
            com.fast.library.helper.TimerHelper.get().cancel(mSocketBeat);
            if (webSocketFuture != null && webSocketFuture.get() != null) {
                webSocketFuture.get().setClosedCallback(null);
                webSocketFuture.get().getSocket().close();
                webSocketFuture.get().setStringCallback((WebSocket.StringCallback) null);
            }
        } catch (Exception e) {
            // Errors from get() on a failed attempt land here and are only printed.
            e.printStackTrace();
        }
    }

    /**
     * description 获取直播间在线数量
     */
    public void getRoomChatOnlineNumber() {
        sendMsg("{type:'LOC'}");
    }

    /**
     * description 获取直播间在线列表
     */
    public void getRoomChatOnlinePerson() {
        sendMsg("{type:'LVISITOR'}");
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 6544:
                // The reconnect itself runs on an IO thread, off this Handler's thread.
                rx.Observable.just(websocketUrl).observeOn(rx.schedulers.Schedulers.io()).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(new rx.functions.Action1<String>() {
                    @Override
                    public void call(String s) {
                        retryConnect();
                    }
                });
                // This re-arms the retry two seconds out, so attempts repeat until the first
                // message or disconnect removes 6544; the retryConnect started above also calls
                // disconnect, which may clear this message.
                startRetryConnect(2000);
                break;
            default:
                break;
        }
    }

    /**
     * description 踢人出频道
     */
    public void kickChannelUser(String userid) {
        // The manager field carries the signed-in user's id, read from XxSp.
        sendMsg(String.format("{'type':'KICK','body':'%s','manager':'%s'}",
                userid, XxSp.getUserInfo().getUserId() + ""));
    }

    @Override
    public void retryConnect() {
        // The previous socket is dropped first so its callbacks cannot fire into the new session.
        disconnect();
        // Without an activity or a URL, nothing is opened and no heartbeat is scheduled.
        if (mActivityBase != null) {
            if (!StringUtils.isEmpty((CharSequence) websocketUrl)) {
                webSocketFuture = AsyncHttpClient.getDefaultInstance().websocket(websocketUrl, "", mWebSocketConnectCallback);
                // The first heartbeat check runs 10 000 ms after the attempt starts.
                com.fast.library.helper.TimerHelper.get().schedule(mSocketBeat, 10 * 1000);
            }
        }
    }

    /**
     * description 设置频道管理员
     */
    public void sendChannelManager(boolean isManager, String id) {
        if (isManager) {
            sendMsg(String.format("{'type':'ADMG','body':'%s'}", id));
        } else {
            sendMsg(String.format("{'type':'CCMG','body':'%s'}", id));
        }
    }

    @Override
    public void sendChatMessage(String context) {
        // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
        // are not doubled again: a\b'c becomes a\\b\'c inside the single-quoted body.
        sendMsg(String.format("{'type':'BD','body':'%s'}", context.replace("\\", "\\\\").replace("'", "\\'")));
    }


    @Override
    public void sendFlyMessage(String body) {
        sendMsg(String.format("{'type':'FLY','body':'%s'}", body.replace("\\", "\\\\").replace("'", "\\'")));
    }

    public void sendFollowMessage() {
        sendMsg("{'type':'FOCUS'}");
    }

    /**
     * description 礼物消息
     */
    @Override
    public void sendGiftMessage(int giftId, int count, int comboTime, boolean isCombo) {
        // For example, giftId 12, count 3, comboTime 500 and isCombo true give
        // {'type':'GIFT','body':'12#3#500','over':true}.
        sendMsg(String.format("{'type':'GIFT','body':'%d#%d#%d','over':%b}",
                giftId,
                count,
                comboTime,
                isCombo));
    }

    @Override
    public void sendMsg(String msg) {
        try {
            // A message is dropped without notice when there is no live socket or the text is
            // empty; send errors are only printed.
            if (checkWebSocket() && !StringUtils.isEmpty((CharSequence) msg)) {
                webSocketFuture.get().send(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendShareMessage() {
        sendMsg("{'type':'CTB','ctype':'SHARE'}");
    }

    /**
     * description 设置频道禁言
     */
    public void setChannelSlient(boolean isSlient, String id) {
        if (isSlient) {
            sendMsg(String.format("{'type':'GAG','body':'%s'}", id));
        } else {
            sendMsg(String.format("{'type':'CCGAG','body':'%s'}", id));
        }
    }

    @Override
    public void startRetryConnect(long outTime) {
        // Every attempt uses the same message code, so a single removeMessages call in onMessage
        // or disconnect cancels all pending attempts at once.
        sendEmptyMessageDelayed(6544, outTime);
    }

    public interface StringListener {
        void onFail(String error);

        void onMessage(String ret);
    }

    /**
     * Serves both as the heartbeat timer and as the handler for "P" replies; getMessageType names
     * that type.
     */
    private class BeatTimerTask extends TimerTask implements SocketMessage {

        public BeatTimerTask() {
            oldSocketBeatTime = System.currentTimeMillis();
        }

        @Override
        public String getMessageType() {
            return "P";
        }

        @Override
        public void handleMessage(String message) {
            // Only non-empty replies refresh the timestamp, so handleMessage(null) leaves it
            // unchanged.
            if (StringUtils.isNotEmpty(message)) {
                oldSocketBeatTime = System.currentTimeMillis();
            }
        }

        @Override
        public void run() {
            long nowTime = System.currentTimeMillis();
            // Example: last reply at 0 ms and a check at 25 000 ms gives 25 000 > 20 000, so the
            // socket is treated as dead; with a reply at 15 000 ms the difference is 10 000 and a
            // ping goes out instead.
            if (nowTime - oldSocketBeatTime > 20 * 1000) {
                isConnected = false;
                // Resetting the timestamp gives the new attempt another full twenty seconds before
                // the next timeout.
                oldSocketBeatTime = nowTime;
                startRetryConnect(2000);
                if (ActivityUtils.isAlive(mActivityBase)) {
                    mActivityBase.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mSocketType != null) {
                                SocketMessage socketMessageDisconnect = mSocketType.get("DISCONNECT");
                                if (socketMessageDisconnect != null) {
                                    socketMessageDisconnect.handleMessage(null);
                                }
                            }
                        }
                    });
                }
            } else {
                sendMsg("{type:'P'}");
                // The task reschedules itself only on this branch; after a timeout, the next
                // schedule comes from retryConnect.
                com.fast.library.helper.TimerHelper.get().schedule(mSocketBeat, 10 * 1000);
            }
        }
    }

    /**
     * Holds the room socket parameters parsed from JSON; it is Parcelable so it can be passed
     * between Android components.
     */
    public static class WebSocketInfo extends com.fast.library.bean.BaseBean implements Parcelable {
        public static final Creator<WebSocketInfo> CREATOR = new Creator<WebSocketInfo>() {
            @Override
            public WebSocketInfo createFromParcel(Parcel in) {
                return new WebSocketInfo(in);
            }

            @Override
            public WebSocketInfo[] newArray(int size) {
                return new WebSocketInfo[size];
            }
        };
        private String url;
        private String video;

        public WebSocketInfo() {

        }

        protected WebSocketInfo(Parcel in) {
            // The read order must match writeToParcel: url first, then video.
            url = in.readString();
            video = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeString(video);
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }
    }
}
