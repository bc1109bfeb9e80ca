/*
 * Runs the room screen for one channel, whose details arrive as a JSON string in the fragment's
 * arguments. getBundleData parses that string, and setup waits until the fragment first becomes
 * visible: initParams builds the helpers, adapters and socket handler registry and then connects
 * the socket, after which initMasterRoom fills the header and starts the timers. Incoming socket
 * messages are dispatched through the SocketType registry to handlers that update the chat list,
 * the online list, gift displays and a few fragment fields. UI actions are posted as event-bus
 * events and handled by the subscriber methods here, most of which forward them to RoomChatHelper.
 * onDestroy releases the helpers, the online-number timer and the socket.
 */
package com.galridex.live.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;

import com.fast.library.adapter.recycler.BaseRecyclerAdapter;
import com.fast.library.tools.EventMessage;
import com.fast.library.helper.TimerHelper;
import com.fast.library.tools.ViewUtils;
import com.fast.library.ui.ContentView;
import com.fast.library.utils.JsonUtils;
import com.fast.library.utils.StringUtils;
import com.fast.library.utils.ActivityUtils;
import com.fast.library.utils.UIUtils;
import com.fast.library.view.anim.AnimConstants;
import com.galridex.live.R;
import com.galridex.live.datamanager.DataManager;
import com.galridex.live.datamanager.XLoadListener;
import com.galridex.live.datebase.XxSp;
import com.galridex.live.datebase.config.XxConstant;
import com.galridex.live.datebase.config.XxDebug;
import com.galridex.live.datebase.helper.GiftHelper;
import com.galridex.live.datebase.helper.PeriscopeHepler;
import com.galridex.live.datebase.helper.RoomChatHelper;
import com.galridex.live.datebase.helper.RouteHelper;
import com.galridex.live.datebase.helper.UserInfoHelper;
import com.galridex.live.datebase.socket.AdmgSocketMessage;
import com.galridex.live.datebase.socket.CcgagSocketMessage;
import com.galridex.live.datebase.socket.CcmgSocketMessage;
import com.galridex.live.datebase.socket.ConnectSocketMessage;
import com.galridex.live.datebase.socket.DisConnectSocketMessage;
import com.galridex.live.datebase.socket.FlyChatMessage;
import com.galridex.live.datebase.socket.FocusSocketMessage;
import com.galridex.live.datebase.socket.GagSocketMessage;
import com.galridex.live.datebase.socket.GiftChatMessage;
import com.galridex.live.datebase.socket.KickSocketMessage;
import com.galridex.live.datebase.socket.NormalChatMessage;
import com.galridex.live.datebase.socket.PmgSocketManager;
import com.galridex.live.datebase.socket.ShareSocketMessage;
import com.galridex.live.datebase.socket.SocketMessage;
import com.galridex.live.datebase.socket.SocketType;
import com.galridex.live.datebase.socket.VisitorInMessage;
import com.galridex.live.datebase.socket.VisitorOutMessage;
import com.galridex.live.datebase.socket.VisitorsMessage;
import com.galridex.live.dialog.ConfirmDialog;
import com.galridex.live.dialog.FollowGuideDialog;
import com.galridex.live.dialog.RoomGiftsDialog;
import com.galridex.live.dialog.RoomMsgInputHelper;
import com.galridex.live.dialog.UserCardDialogHelper;
import com.galridex.live.manager.GiftShowManager;
import com.galridex.live.manager.VisitorInRoomManager;
import com.galridex.live.manager.gift.MiddleGiftShowManager;
import com.galridex.live.manager.gift.RoomMasterGiftShow;
import com.galridex.live.pojo.BarragePojo;
import com.galridex.live.pojo.ChannelRoomInfo;
import com.galridex.live.pojo.GiftInfo;
import com.galridex.live.pojo.RobotBean;
import com.galridex.live.pojo.UserBean;
import com.galridex.live.pojo.VisitorBean;
import com.galridex.live.ui.activity.ActivityMasterRoom;
import com.galridex.live.ui.adapter.OnlinePersonAdapter;
import com.galridex.live.ui.multi.adapter.RoomChatAdapter;
import com.galridex.live.ui.multi.item.RoomChatInfo;
import com.galridex.live.ui.multi.item.RoomChatLog;
import com.galridex.live.ui.multi.item.RoomInformationItem;
import com.galridex.live.ui.multi.provider.RoomChatProvider;
import com.galridex.live.ui.multi.provider.RoomInformationProvider;
import com.galridex.live.ui.multi.provider.RoomLogProvider;
import com.galridex.live.utils.EventUtils;
import com.galridex.live.utils.ShareUtils;
import com.galridex.live.utils.UMengUtils;
import com.galridex.live.utils.GalriDexUtils;
import com.galridex.live.widget.barrage.Barrage;
import com.galridex.live.widget.barrage.DmHolder;
import com.galridex.live.widget.periscope.PeriscopeLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

@ContentView(R.layout.fragment_master_room)
public class FragmentMasterRoom extends FragmentBase {

    /**
     * Set in getBundleData and dereferenced throughout setup, so the arguments must carry valid
     * channel JSON before onFirstUserVisible runs.
     */
    private ChannelRoomInfo mChannelRoomInfo;
    @Bind(R.id.iv_room_master_headimg)
    CircleImageView mMasterImage;
    @Bind(R.id.ll_new_gift_tip)
    LinearLayout llNewGiftTip;
    @Bind(R.id.ll_visitor_in)
    LinearLayout llVisitorIn;
    @Bind(R.id.room_message_periscope)
    PeriscopeLayout mPeriscopeView;
    @Bind(R.id.rv_master_room_online_persons)
    RecyclerView rvOnlinePersons;
    @Bind(R.id.room_message_list)
    RecyclerView rvMessageList;
    @Bind(R.id.room_message_show_gifts)
    LinearLayout llRoomGiftsShow;
    @Bind(R.id.tv_master_room_online_number)
    TextView tvOnlineNumber;
    @Bind(R.id.tv_master_room_username)
    TextView tvMasterNick;
    @Bind(R.id.btn_master_room_follows)
    Button btnFollow;
    @Bind(R.id.rl_fragment_room_dm)
    FrameLayout rlDmView;
    @Bind(R.id.tv_master_room_show_money)
    TextView tvShowMoney;
    @Bind(R.id.tv_master_room_chat_id)
    TextView tvRoomChatId;
    @Bind(R.id.room_message_tool_share)
    ImageView roomMessageToolShare;
    @Bind(R.id.ll_high_level_in_room)
    LinearLayout llHighLevelInRoom;


    /**
     * Raw body of the last RK socket message; it stays null until one arrives, and until then a
     * tap on the money area does nothing.
     */
    private String xMoneyRk;

    /**
     * Read once when the fragment is constructed; it supplies the sender name, id, level and
     * avatar for gifts sent from this room.
     */
    private UserBean mUserBean = XxSp.getUserInfo();

    private Barrage mBarrageHelper;
    private SocketType mSocketType;
    private RoomGiftsDialog mRoomGiftDialog;
    private PeriscopeHepler mPeriscopeHepler;
    private RoomChatAdapter mRoomChatAdapter;
    private RoomChatHelper mRoomChatHelper;
    private FollowGuideDialog mFollowGuideDialog;
    private RoomMsgInputHelper mRoomMessageHelper;
    private ConfirmDialog mLessMoney;

    private String webSocketUrl;
    private ActivityMasterRoom mActivityMasterRoom;
    private OnlinePersonAdapter mOnlinePersonAdatepr;
    private GiftShowManager mGiftShowManager;
    private MiddleGiftShowManager mMiddleGiftManager;
    /**
     * Map of visitor to itself that serves as a set of people in the room. The visitor socket
     * handlers receive this same instance, so it must exist before initSocketType runs.
     */
    private ConcurrentHashMap<VisitorBean, VisitorBean> onLineVistor;
    private VisitorInRoomManager mVisitorInRoomManager;

    /**
     * The share fields stay null until the share request succeeds, and the share button stays
     * hidden on failure, so ShareUtils.share only runs after a successful load.
     */
    private String shareUrl;
    private String shareImage;
    private String shareTopic;
    private String shareTitle;

    /**
     * Must run after initParams, because it starts mPeriscopeHepler and schedules tasks that use
     * mRoomChatHelper.
     */
    private void initMasterRoom() {
        ViewUtils.setText(tvMasterNick, GalriDexUtils.getNickName(mChannelRoomInfo.getVuser().getUsername()));
        GalriDexUtils.setUserAvatar(mMasterImage, mChannelRoomInfo.getVuser().getProfileImageURL());
        ViewUtils.setText(tvShowMoney, GalriDexUtils.stringFormat(R.string.galridex_kaixindou, String.valueOf(mChannelRoomInfo.getVuser().getAnchorrich())));
        ViewUtils.setText(tvRoomChatId, GalriDexUtils.stringFormat(R.string.master_room_chat_id, GalriDexUtils.getChannelName(mChannelRoomInfo.getChannelName())));

        GiftHelper.saveGifts(mActivity);

        // Both timing arguments are 60000 ms, so the online count is requested once a minute;
        // onDestroy cancels this task.
        TimerHelper.get().schedule(getOnlineNumberTask, 60000L, 60000L);

        //如果关注状态改变 则作出对应处理
        EventUtils.postDefult("master_room_follow_change");
        //开始加载加载关注引导页
        TimerHelper.get().schedule(followGuideTask, XxConstant.DEF_FOLLOW_GUIDE_TASK_TIME);
        mPeriscopeHepler.start();
        showNewGiftTip();
    }


    /**
     * Order matters here. The adapters and display managers must exist before initSocketType hands
     * them to the handlers, and mSocketType must exist before connetWebSocket passes it to
     * connect. getView() must already return the inflated view.
     */
    private void initParams() {
        mPeriscopeHepler = new PeriscopeHepler(mActivity, mPeriscopeView);
        mRoomChatHelper = new RoomChatHelper();
        UserCardDialogHelper.init(mActivityMasterRoom, GalriDexUtils.getChannelName(mChannelRoomInfo.getChannelName()), mChannelRoomInfo.getVuser().getUserId());
        mRoomMessageHelper = new RoomMsgInputHelper(mActivity, getView());

        mGiftShowManager = new GiftShowManager(llRoomGiftsShow);
        mMiddleGiftManager = new MiddleGiftShowManager(getView());
        mVisitorInRoomManager = new VisitorInRoomManager(llVisitorIn, llHighLevelInRoom);
        // Each registered item class is drawn by its own provider, so chat lines, log lines and
        // information items can share one list.
        mRoomChatAdapter = new RoomChatAdapter(rvMessageList, new com.fast.library.adapter.multi.Items());
        mRoomChatAdapter.register(RoomChatInfo.class, new RoomChatProvider());
        mRoomChatAdapter.register(RoomChatLog.class, new RoomLogProvider());
        mRoomChatAdapter.register(RoomInformationItem.class, new RoomInformationProvider());
        rvMessageList.setAdapter(mRoomChatAdapter);

        mBarrageHelper = new Barrage<>(rlDmView, new DmHolder());

        initRobot();
        initSocketType();
        setMasterRoomShare();
        connetWebSocket();
    }

    /**
     * The first call creates the visitor map and the online adapter. Later calls only merge the
     * robot entries again and re-sort the list.
     */
    private void initRobot() {
        if (onLineVistor == null) {
            onLineVistor = new ConcurrentHashMap<>();
            mOnlinePersonAdatepr = new OnlinePersonAdapter(rvOnlinePersons, null);
            rvOnlinePersons.setAdapter(mOnlinePersonAdatepr);
            rvOnlinePersons.setTag(true);
            // A tap opens the user card only for real visitors; a tap on a robot entry is ignored.
            mOnlinePersonAdatepr.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    VisitorBean bean = mOnlinePersonAdatepr.getData().get(position);
                    if (!bean.isRobot()) {
                        UserCardDialogHelper.showUserPlate(bean.getUserid());
                    }
                }
            });
        }
        // Robots whose keys equal entries already in the map replace them instead of adding
        // duplicates, and the list is redrawn from the sorted map.
        onLineVistor.putAll(RobotBean.getRobots());
        mOnlinePersonAdatepr.refresh(VisitorBean.sort(onLineVistor), true);
    }

    /**
     * 对于socket消息的具体处理类
     */
    private void initSocketType() {
        // Each handler declares its message type through getMessageType, and the registry uses
        // that type to route incoming messages. Handlers built with fragment views and adapters
        // update them directly.
        mSocketType = new SocketType();
        mSocketType.put(new ConnectSocketMessage(mRoomChatAdapter));
        mSocketType.put(new DisConnectSocketMessage(mRoomChatAdapter));
        mSocketType.put(new NormalChatMessage(mRoomChatAdapter));
        mSocketType.put(new VisitorOutMessage(onLineVistor, mOnlinePersonAdatepr, mRoomChatAdapter, true));
        mSocketType.put(new VisitorsMessage(onLineVistor, mOnlinePersonAdatepr, mRoomChatAdapter, true));
        mSocketType.put(new VisitorInMessage(onLineVistor, mOnlinePersonAdatepr, true, mVisitorInRoomManager));
        mSocketType.put(new GiftChatMessage(mGiftShowManager, mMiddleGiftManager, mRoomChatAdapter, tvShowMoney));
        mSocketType.put(new OnlineNumberMessage());
        mSocketType.put(new HostPlayEndMessage());
        mSocketType.put(new XxMoneyRank());
        mSocketType.put(new FocusSocketMessage(mRoomChatAdapter));
        mSocketType.put(new ShareSocketMessage(mRoomChatAdapter));
        mSocketType.put(new FlyChatMessage(mBarrageHelper));
        mSocketType.put(new PmgSocketManager());
        mSocketType.put(new GagSocketMessage(mRoomChatAdapter));
        mSocketType.put(new KickSocketMessage(mRoomChatAdapter));
        mSocketType.put(new AdmgSocketMessage(mRoomChatAdapter));
        mSocketType.put(new CcmgSocketMessage());
        mSocketType.put(new CcgagSocketMessage());
    }


    /**
     * Handles an EP message by telling the activity that the channel failed, unless the activity
     * is no longer alive; the message body is ignored.
     */
    private class HostPlayEndMessage implements SocketMessage {

        @Override
        public String getMessageType() {
            return "EP";
        }

        @Override
        public void handleMessage(String eventBody) {
            if (ActivityUtils.isAlive(mActivityMasterRoom)) {
                mActivityMasterRoom.loadChanelError();
            }
        }
    }

    /**
     * Shows the online count from the message's body field. For example, a body of "12" is
     * formatted into the master_room_online_number string, while an empty body shows a bare "0".
     */
    private class OnlineNumberMessage implements SocketMessage {

        @Override
        public String getMessageType() {
            return "OC";
        }

        @Override
        public void handleMessage(String eventBody) {
            String online = JsonUtils.getString(eventBody, "body");
            ViewUtils.setText(tvOnlineNumber, StringUtils.isEmpty(online) ? "0" : GalriDexUtils.stringFormat(R.string.master_room_online_number, online));
        }
    }

    /**
     * Stores the whole message unparsed; the money-rank screen receives this string when the money
     * area is tapped.
     */
    private class XxMoneyRank implements SocketMessage {

        @Override
        public String getMessageType() {
            return "RK";
        }

        @Override
        public void handleMessage(String eventBody) {
            xMoneyRk = eventBody;
        }
    }

    /**
     * The gifts dialog is built on first use and then reused. It is given the bottom tool bar and
     * the message list, which it controls while it is shown.
     */
    private void roomGiftSentOption() {
        if (mRoomGiftDialog == null) {
            mRoomGiftDialog = new RoomGiftsDialog(mActivity);
            mRoomGiftDialog.setVibileView(ViewUtils.findView(getView(), R.id.ll_room_bottom_tools), rvMessageList);
        }
        mRoomGiftDialog.show();
    }

    /**
     * Asks the server for this channel's share data. On failure the share button is hidden. On
     * success the four share fields are filled, and an empty image or topic falls back to a
     * built-in default while title and url are kept as returned. The button is shown only if the
     * server config enables sharing.
     */
    private void setMasterRoomShare() {
        DataManager.roomShare(GalriDexUtils.getChannelName(mChannelRoomInfo.getChannelName()), "user", new XLoadListener<String>() {
            @Override
            public void onFail(int code, String msg) {
                ViewUtils.gone(roomMessageToolShare);
            }

            @Override
            public void onSucc(String result) {
                shareUrl = JsonUtils.getString(result, "url");
                shareImage = JsonUtils.getString(result, "image");
                shareTopic = JsonUtils.getString(result, "topic");
                shareTitle = JsonUtils.getString(result, "title");

                shareImage = StringUtils.isEmpty(shareImage) ? "http://b.hiphotos.baidu.com/image/h%3D200/sign=239b2b62d3ca7bcb627bc02f8e086b3f/7dd98d1001e9390170aa9f9f7fec54e737d196e2.jpg" : shareImage;
                shareTopic = StringUtils.isEmpty(shareTopic) ? "我在洋主播看直播，来跟我一起吧！" : shareTopic;

                if (XxSp.getServerConfig().isAndroidshare()) {
                    ViewUtils.visible(roomMessageToolShare);
                }
            }
        });
    }

    /**
     * Every click arrives here from the binder's debounced listeners, and the view id decides the
     * action.
     */
    @OnClick({R.id.iv_room_master_headimg, R.id.ll_master_room_show_money, R.id.room_message_tool_sent, R.id.room_message_tool_close, R.id.btn_master_room_follows, R.id.room_message_tool_share, R.id.room_message_tool_gift})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_room_master_headimg:
                UserCardDialogHelper.showUserPlate(true, mChannelRoomInfo.getVuser().getUserId());
                break;
            case R.id.ll_master_room_show_money:
                if (!StringUtils.isEmpty(xMoneyRk)) {
                    RouteHelper.startMoneyRank(mActivity, xMoneyRk);
                }
                break;
            case R.id.room_message_tool_sent:
                mRoomMessageHelper.show();
                break;
            // Playback is stopped before the activity finishes so that the stream ends together
            // with the screen.
            case R.id.room_message_tool_close:
                mActivityMasterRoom.stopPlay();
                mActivityMasterRoom.finish();
                break;
            // The follow request goes through the event bus to toFollow in this same fragment,
            // which also receives follow events posted from elsewhere.
            case R.id.btn_master_room_follows:
                EventUtils.postDefult("master_to_follow");
                break;
            case R.id.room_message_tool_share:
                // Only a completed share sends the share message into the room; cancel and error
                // callbacks do nothing.
                ShareUtils.PlatformActionAdapter shareAction = new ShareUtils.PlatformActionAdapter() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        mRoomChatHelper.sendShareMessage();
                    }
                };
                ShareUtils.share(mActivity, shareTopic, shareTitle, shareImage, shareUrl, shareAction);
                break;
            case R.id.room_message_tool_gift:
                roomGiftSentOption();
                break;
        }
    }

    /**
     * Runs on the timer's thread, not the UI thread, and only asks the helper for the count.
     */
    private TimerTask getOnlineNumberTask = new TimerTask() {
        @Override
        public void run() {
            mRoomChatHelper.getRoomChatOnlineNumber();
        }
    };

    /**
     * The task moves to the UI thread before touching any views. The guide appears only while the
     * follow button is visible, which changeUserFollow leaves true when the follow check fails. If
     * a user card is open, the task is scheduled again for another default delay instead of
     * stacking dialogs.
     */
    private TimerTask followGuideTask = new TimerTask() {
        @Override
        public void run() {
            if (ActivityUtils.isAlive(mActivity)) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //引导页
                        if (ViewUtils.isVisible(btnFollow)) {
                            if (mFollowGuideDialog == null) {
                                mFollowGuideDialog = new FollowGuideDialog(mActivity);
                            }
                            if (!UserCardDialogHelper.isUserCardShow()) {
                                mFollowGuideDialog.showFollowGuide(mChannelRoomInfo.getVuser().getProfileImageURL());
                            } else {
                                TimerHelper.get().schedule(followGuideTask, XxConstant.DEF_FOLLOW_GUIDE_TASK_TIME);
                            }
                        }
                    }
                });
            }
        }
    };

    /**
     * The event must carry a boolean under manager_slient; its data string goes to the helper
     * together with that flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setChannelSlient(EventMessage<String> result) {
        if (EventUtils.isMyEvent("set_channel_slient", result)) {
            boolean slient = (boolean) result.get("manager_slient");
            mRoomChatHelper.setChannelSlient(slient, result.data);
        }
    }

    /**
     * Runs on a background thread and ignores events without gift data. It builds the gift record
     * from the signed-in user and the gift, then sends its id, count and isOver flag to the
     * channel's user.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void sendRoomMasterGift(EventMessage<GiftInfo> result) {
        if (EventUtils.isMyEvent("room_master_gifts_show", result) && result.data != null) {
            RoomMasterGiftShow roomMasterGiftShow = RoomMasterGiftShow.create(mUserBean.getUserName(), mUserBean.getUserId(), mUserBean.getLevel(), mUserBean.getProfileImageURL(), result.data);
            mRoomChatHelper.sendGiftMessage(mChannelRoomInfo.getVuser().getUserId(), roomMasterGiftShow.giftId, roomMasterGiftShow.giftNum, roomMasterGiftShow.isOver);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void kickChannelUser(EventMessage<String> result) {
        if (EventUtils.isMyEvent("kick_channel_user", result)) {
            mRoomChatHelper.kickChannelUser(result.data);
        }
    }

    /**
     * Any dialog already showing is dismissed first. The dialog is built once, and its confirm
     * button closes it and opens the pay screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void lessMoney(EventMessage<String> result) {
        if (EventUtils.isMyEvent("send_gift_money_less", result)) {
            ViewUtils.dismissDialog(mLessMoney);
            if (mLessMoney == null) {
                mLessMoney = new ConfirmDialog(mActivityMasterRoom).setMessage(UIUtils.getString(R.string.less_money))
                        .setConfirmText(UIUtils.getString(R.string.to_pay))
                        .setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mLessMoney.dismiss();
                                RouteHelper.startPay(mActivityMasterRoom);
                            }
                        }).setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mLessMoney.dismiss();
                            }
                        });
            }
            mLessMoney.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toFollow(EventMessage<String> result) {
        if (EventUtils.isMyEvent("master_to_follow", result)) {
            mRoomChatHelper.addFollows(mChannelRoomInfo.getVuser().getUserId(), btnFollow);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startPay(EventMessage<String> result) {
        // Compares the event key directly rather than through isMyEvent.
        if (StringUtils.isEquals(result.key, "room_gift_to_pay")) {
            RouteHelper.startPay(mActivity);
        }
    }


    /**
     * A successful follow check hides the follow button and a failed one shows it. The follow
     * guide and the initial post in initMasterRoom both depend on this result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeUserFollow(EventMessage<String> result) {
        if (EventUtils.isMyEvent("master_room_follow_change", result)) {
            UserInfoHelper.checkFollows(mChannelRoomInfo.getVuser().getUserId(), new XLoadListener<String>() {
                @Override
                public void onFail(int code, String msg) {
                    ViewUtils.visible(btnFollow);
                }

                @Override
                public void onSucc(String result) {
                    ViewUtils.gone(btnFollow);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendRoomChatMessage(EventMessage<String> result) {
        if (EventUtils.isMyEvent("room_message_send", result)) {
            mRoomChatHelper.sendChatMessage(result.data);
        }
    }

    /**
     * With the debug barrage switch on, the text is only drawn locally as a barrage and is not
     * sent to the room.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendRoomChatFlyMessage(EventMessage<String> result) {
        if (EventUtils.isMyEvent("room_master_fly_show", result)) {
            if (XxDebug.isOpenRoomBarrage()) {
                mBarrageHelper.addBarrage(new BarragePojo(result.data));
            } else {
                mRoomChatHelper.sendFlyMessage(result.data);
            }
        }
    }

    /**
     * 连接聊天室socket
     */
    public void connetWebSocket() {
        webSocketUrl = mChannelRoomInfo.getExtro().getUrl();
        mRoomChatHelper.connect(mActivity, webSocketUrl, mSocketType);
        mRoomChatHelper.getRoomChatOnlinePerson();
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    /**
     * The host activity must be an ActivityMasterRoom, because the cast runs here and the result
     * is used for closing, playback and dialogs.
     */
    @Override
    protected void getBundleData(Bundle bundle) {
        super.getBundleData(bundle);
        mActivityMasterRoom = (ActivityMasterRoom) getActivity();
        mChannelRoomInfo = new ChannelRoomInfo().toBean(bundle.getString("master_room_channel_info"));
    }

    @Override
    public void onPause() {
        super.onPause();
        mPeriscopeHepler.pause();
        UMengUtils.onPageEnd(FragmentMasterRoom.class.getSimpleName());
    }

    /**
     * The null check covers resumes that happen before onFirstUserVisible has created the helper.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mPeriscopeHepler != null) {
            mPeriscopeHepler.start();
        }
        UMengUtils.onPageStart(FragmentMasterRoom.class.getSimpleName());
    }

    /**
     * All setup is deferred until the fragment is first shown, so fields built in initParams are
     * null before then.
     */
    @Override
    protected void onFirstUserVisible() {
        initParams();
        initMasterRoom();
    }

    /**
     * Helpers are released and the socket is disconnected before super.onDestroy, and the static
     * user-card and share helpers are released after it.
     */
    @Override
    public void onDestroy() {
        mBarrageHelper.onDestory();
        mPeriscopeHepler.onDestroy();
        TimerHelper.get().cancel(getOnlineNumberTask);
        mRoomChatHelper.disconnect();
        ViewUtils.dismissDialog(mLessMoney);
        mVisitorInRoomManager.onDestory();
        mGiftShowManager.onDestory();
        super.onDestroy();
        UserCardDialogHelper.onDestory();
        ShareUtils.destory();
    }

    /**
     * The tip is shown only until one full animation has ended, and a stored flag hides it from
     * then on. It shakes 15 times within 6000 ms, so each shake lasts 6000 / 15 = 400 ms, and then
     * fades out over 300 ms, about 6300 ms in total.
     */
    private void showNewGiftTip() {
        if (XxSp.getSp().getBoolean("show_new_gift_tip", false)) {
            ViewUtils.gone(llNewGiftTip);
        } else {
            int times = 15; //摇晃次数
            long duration = 6000; //摇晃总时长

            ObjectAnimator animator;
            List<Animator> list = new ArrayList<>(times);
            //上下摇晃动画
            for (int i = 0; i < times; i++) {
                // Even passes move the tip 35 px down and odd passes move it back. Because 15 is
                // odd, the last pass (index 14) ends at 35 px, and the fade runs from that
                // position.
                if (i % 2 == 0) {
                    animator = ObjectAnimator.ofFloat(llNewGiftTip, "translationY", 0, 35);
                } else {
                    animator = ObjectAnimator.ofFloat(llNewGiftTip, "translationY", 35, 0);
                }
                animator.setDuration(duration / times);
                animator.setInterpolator(AnimConstants.DECELERATE);
                list.add(animator);
            }

            //渐隐动画
            animator = ObjectAnimator.ofFloat(llNewGiftTip, "alpha", 1, 0);
            animator.setDuration(300);
            animator.setInterpolator(AnimConstants.LINEAR);
            list.add(animator);

            AnimatorSet animatorSet = new AnimatorSet();
            // The shakes play one after another and the fade plays last. The listener is added
            // after start, but it still runs because the set ends asynchronously.
            animatorSet.playSequentially(list);
            animatorSet.start();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    ViewUtils.gone(llNewGiftTip);
                    // Once this flag is set, later calls take the branch that hides the tip at
                    // once.
                    XxSp.getSp().put("show_new_gift_tip", true);
                }
            });
        }
    }
}
