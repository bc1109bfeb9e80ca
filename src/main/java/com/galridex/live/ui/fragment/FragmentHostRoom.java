/*
 * Runs the broadcaster's side of a live room: the host's header and earnings, the online-viewer
 * strip, chat list, gift, entry and barrage overlays, and a tools bar with a more-options popup.
 * Setup happens once, on first visibility. getBundleData supplies the channel and user, initParams
 * builds the helpers and a SocketType registry of message handlers, then fetches the socket URL
 * and connects, and initHostRoom fills the header and starts a one-minute online-number poll.
 * Incoming socket messages reach the registered handlers, three of which are inner classes that
 * update the online count, end the broadcast or store rank data. Requests from other screens
 * arrive as event bus messages and go out through mRoomChatHelper, and onDestroy stops the poll,
 * disconnects and releases the overlays and dialogs.
 */
package com.galridex.live.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.fast.library.adapter.recycler.BaseRecyclerAdapter;
import com.fast.library.tools.EventMessage;
import com.fast.library.helper.TimerHelper;
import com.fast.library.tools.ViewUtils;
import com.fast.library.ui.ContentView;
import com.fast.library.utils.JsonUtils;
import com.fast.library.utils.StringUtils;
import com.fast.library.utils.UIUtils;
import com.galridex.live.R;
import com.galridex.live.datamanager.DataManager;
import com.galridex.live.datamanager.XLoadListener;
import com.galridex.live.datebase.XxSp;
import com.galridex.live.datebase.helper.GiftHelper;
import com.galridex.live.datebase.helper.RoomChatHelper;
import com.galridex.live.datebase.helper.RouteHelper;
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
import com.galridex.live.datebase.socket.LmgSocketMessage;
import com.galridex.live.datebase.socket.NormalChatMessage;
import com.galridex.live.datebase.socket.OnSocketMessageListener;
import com.galridex.live.datebase.socket.ShareSocketMessage;
import com.galridex.live.datebase.socket.SocketMessage;
import com.galridex.live.datebase.socket.SocketType;
import com.galridex.live.datebase.socket.VisitorInMessage;
import com.galridex.live.datebase.socket.VisitorOutMessage;
import com.galridex.live.datebase.socket.VisitorsMessage;
import com.galridex.live.dialog.AdminListDialog;
import com.galridex.live.dialog.EndLiveDialog;
import com.galridex.live.dialog.RoomMsgInputHelper;
import com.galridex.live.dialog.UserCardDialogHelper;
import com.galridex.live.manager.GiftShowManager;
import com.galridex.live.manager.VisitorInRoomManager;
import com.galridex.live.manager.gift.MiddleGiftShowManager;
import com.galridex.live.pojo.RobotBean;
import com.galridex.live.pojo.UserBean;
import com.galridex.live.pojo.VisitorBean;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

@ContentView(R.layout.fragment_host_room)
public class FragmentHostRoom extends FragmentBase {
    /**
     * Taken from the "extra_channel" bundle entry. It is passed raw to the end-live dialog and
     * through GalriDexUtils.getChannelName for display, sharing and the user card.
     */
    private String channel;
    @Bind(R.id.iv_room_master_headimg)
    CircleImageView mMasterImage;
    @Bind(R.id.ll_master_room_one)
    LinearLayout llMasterRoomOne;
    @Bind(R.id.rl_master_room_two)
    RelativeLayout rlMasterRoomTwo;
    /**
     * Starts true, so the first tap on the beauty tool turns the effect off.
     */
    private boolean isVideoBeauty = true;
    @Bind(R.id.ll_room_bottom_tools)
    FrameLayout llRoomBottomTools;
    @Bind(R.id.ll_visitor_in)
    LinearLayout llVisitorIn;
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
    @Bind(R.id.rl_fragment_room_dm)
    FrameLayout rlDmView;
    @Bind(R.id.tv_master_room_show_money)
    TextView tvShowMoney;
    @Bind(R.id.tv_master_room_chat_id)
    TextView tvRoomChatId;

    /**
     * Created in initParams and handed to FlyChatMessage, so barrage messages from the socket are
     * drawn into rlDmView.
     */
    private Barrage mBarrageHelper;

    /**
     * Each bean is both key and value, so the map works as a set of visitors. It is shared with
     * the visitor socket handlers and holds the robots as well as real viewers.
     */
    private ConcurrentHashMap<VisitorBean, VisitorBean> onLineVistor;
    private UserBean mUserBean;
    private OnlinePersonAdapter mOnlinePersonAdatepr;
    private RoomChatHelper mRoomChatHelper;
    private GiftShowManager mGiftShowManager;
    private MiddleGiftShowManager mMiddleGiftManager;
    private RoomMsgInputHelper mRoomMessageHelper;
    private RoomChatAdapter mRoomChatAdapter;
    /**
     * Registry of message handlers that connetWebSocket passes to the socket connection.
     */
    private SocketType mSocketType;
    private AdminListDialog mAdiminListDialog;

    private VisitorInRoomManager mVisitorInRoomManager;

    @Bind(R.id.ll_high_level_in_room)
    LinearLayout llHighLevelInRoom;
    @Bind(R.id.room_message_tool_more)
    ImageView ivToolMore;
    @Bind(R.id.room_message_tool_beauty)
    ImageView ivToolBeauty;
    @Bind(R.id.tv_close_clear_screen)
    TextView tvCloseClearScreen;
    /**
     * Raw data from the last RK message. It stays null until one arrives, which keeps the rank
     * button inactive.
     */
    private String xMoneyRk;
    /**
     * Built lazily on the first showMoreOption call and reused afterwards.
     */
    private PopupWindow mSortPopupWindow;

    /**
     * true applies ViewUtils.invisible to every room overlay and ViewUtils.visible to the single close label. false does the
     * reverse, so the two branches must list the same views.
     */
    private void clearScreen(boolean ontouch) {
        if (ontouch) {
            ViewUtils.invisible(llMasterRoomOne);
            ViewUtils.invisible(rlMasterRoomTwo);
            ViewUtils.invisible(llRoomBottomTools);
            ViewUtils.invisible(rvMessageList);
            ViewUtils.invisible(llVisitorIn);
            ViewUtils.invisible(rlDmView);
            ViewUtils.invisible(llRoomGiftsShow);
            ViewUtils.invisible(llHighLevelInRoom);
            ViewUtils.visible(tvCloseClearScreen);
        } else {
            ViewUtils.visible(llMasterRoomOne);
            ViewUtils.visible(rlMasterRoomTwo);
            ViewUtils.visible(llRoomBottomTools);
            ViewUtils.visible(rvMessageList);
            ViewUtils.visible(llVisitorIn);
            ViewUtils.visible(rlDmView);
            ViewUtils.visible(llRoomGiftsShow);
            ViewUtils.visible(llHighLevelInRoom);
            ViewUtils.invisible(tvCloseClearScreen);
        }
    }

    /**
     * Closes the more-options popup as well as the end-live dialog. Both checks tolerate an object
     * that was never created, since each one is built lazily.
     */
    private void dismissEndLiveDialog() {
        if (mSortPopupWindow != null && mSortPopupWindow.isShowing()) {
            dismissMoreOption();
        }
        if (mEndLiveDialog != null && mEndLiveDialog.isShowing()) {
            mEndLiveDialog.dismiss();
        }
    }

    /**
     * Also removes the root-view click listener that showMoreOption installs, so that once the
     * popup is gone, taps on the room background stop doing anything.
     */
    private void dismissMoreOption() {
        if (mSortPopupWindow != null && mSortPopupWindow.isShowing()) {
            mSortPopupWindow.dismiss();
            if (getView() != null)
                getView().setOnClickListener(null);
        }
    }

    /**
     * Must run after initParams. The task handed to TimerHelper calls mRoomChatHelper, which initParams
     * creates.
     */
    private void initHostRoom() {
        ViewUtils.setText(tvMasterNick, GalriDexUtils.getNickName(mUserBean.getUserName()));
        GalriDexUtils.setUserAvatar(mMasterImage, mUserBean.getProfileImageURL());
        // The earnings value comes from the user bean captured in getBundleData, so the header
        // shows the value from that moment.
        ViewUtils.setText(tvShowMoney, GalriDexUtils.stringFormat(R.string.galridex_kaixindou, String.valueOf(mUserBean.getAnchorrich())));
        ViewUtils.setText(tvRoomChatId, GalriDexUtils.stringFormat(R.string.master_room_chat_id, GalriDexUtils.getChannelName(channel)));
        GiftHelper.saveGifts(mActivity);
        // The first run comes 60000 ms after setup and then repeats every 60000 ms. The same task
        // object is what onDestroy cancels.
        TimerHelper.get().schedule(getOnlineNumberTask, 60000L, 60000L);
        setMasterRoomShare();
    }

    /**
     * Order matters here. The chat adapter, gift managers, barrage and online map must exist
     * before initSocketType hands them to the handlers. mSocketType must also exist before the
     * asynchronous URL lookup can call connetWebSocket with it.
     */
    private void initParams() {
        mRoomChatHelper = new RoomChatHelper();
        mGiftShowManager = new GiftShowManager(llRoomGiftsShow);
        mMiddleGiftManager = new MiddleGiftShowManager(getView());
        mRoomMessageHelper = new RoomMsgInputHelper(mActivity, getView());
        mVisitorInRoomManager = new VisitorInRoomManager(llVisitorIn, llHighLevelInRoom);
        mRoomChatAdapter = new RoomChatAdapter(rvMessageList, new com.fast.library.adapter.multi.Items());
        mRoomChatAdapter.register(RoomChatInfo.class, new RoomChatProvider());
        mRoomChatAdapter.register(RoomChatLog.class, new RoomLogProvider());
        mRoomChatAdapter.register(RoomInformationItem.class, new RoomInformationProvider());
        rvMessageList.setAdapter(mRoomChatAdapter);
        mBarrageHelper = new Barrage(rlDmView, new DmHolder());
        // Set up before any handler or click can open a user card. It uses the display form of the
        // channel and the logged-in user id.
        UserCardDialogHelper.init(mActivity, GalriDexUtils.getChannelName(channel), XxSp.getUserInfo().getUserId());
        initRobot();
        initSocketType();
        // On failure no socket connects and the reason is shown to the host.
        RoomChatHelper.getWebSocketUrl(channel, new XLoadListener<RoomChatHelper.WebSocketInfo>() {
            @Override
            public void onFail(int code, String msg) {
                shortToast(msg);
            }

            @Override
            public void onSucc(RoomChatHelper.WebSocketInfo info) {
                connetWebSocket(info.getUrl());
            }
        });
    }

    /**
     * Builds the online map and its adapter only on the first call; later calls just merge the
     * robot list in again. Because the map is keyed by the beans, re-adding a robot replaces its
     * entry rather than adding a second one only when VisitorBean equality treats the two as the
     * same.
     */
    private void initRobot() {
        if(onLineVistor == null) {
            onLineVistor = new ConcurrentHashMap<VisitorBean, VisitorBean>();
            mOnlinePersonAdatepr = new OnlinePersonAdapter(rvOnlinePersons, null);
            rvOnlinePersons.setAdapter(mOnlinePersonAdatepr);
            rvOnlinePersons.setTag(Boolean.TRUE);
            mOnlinePersonAdatepr.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Robots appear in the strip, but tapping one opens nothing. Tapping a real
                    // visitor opens their user card by user id.
                    VisitorBean bean = (VisitorBean) mOnlinePersonAdatepr.getData().get(position);
                    if (!bean.isRobot())
                        UserCardDialogHelper.showUserPlate(bean.getUserid());
                }
            });
        }

        onLineVistor.putAll(RobotBean.getRobots());
        // The whole list is rebuilt from the map in VisitorBean.sort order rather than updated
        // item by item.
        mOnlinePersonAdatepr.refresh(VisitorBean.sort(onLineVistor),true);
    }

    /**
     * Must follow initRobot, because the visitor handlers receive onLineVistor and
     * mOnlinePersonAdatepr. Visitors those handlers add or remove therefore share one sorted list
     * with the robots.
     */
    private void initSocketType() {
        mSocketType = new SocketType();
        mSocketType.put(new ConnectSocketMessage(mRoomChatAdapter));
        mSocketType.put(new DisConnectSocketMessage(mRoomChatAdapter));
        mSocketType.put(new NormalChatMessage(mRoomChatAdapter));
        mSocketType.put(new VisitorOutMessage(onLineVistor, mOnlinePersonAdatepr, mRoomChatAdapter, false));
        mSocketType.put(new VisitorsMessage(onLineVistor, mOnlinePersonAdatepr, mRoomChatAdapter, false));
        mSocketType.put(new VisitorInMessage(onLineVistor, mOnlinePersonAdatepr, false,mVisitorInRoomManager));
        mSocketType.put(new GiftChatMessage(mGiftShowManager, mMiddleGiftManager, mRoomChatAdapter, tvShowMoney));
        // The three handlers created here are inner classes. They write this fragment's fields and
        // views directly.
        mSocketType.put(new OnlineNumberMessage());
        mSocketType.put(new HostPlayEndMessage());
        mSocketType.put(new XxMoneyRank());
        mSocketType.put(new FocusSocketMessage(mRoomChatAdapter));
        mSocketType.put(new ShareSocketMessage(mRoomChatAdapter));
        mSocketType.put(new FlyChatMessage(mBarrageHelper));
        mSocketType.put(new AdmgSocketMessage(mRoomChatAdapter));
        mSocketType.put(new CcmgSocketMessage());
        mSocketType.put(new GagSocketMessage(mRoomChatAdapter));
        mSocketType.put(new KickSocketMessage(mRoomChatAdapter));
        // The admin-list reply is routed to mLmgListener, which shows either the list or an
        // empty-list message.
        mSocketType.put(new LmgSocketMessage(mLmgListener));
        mSocketType.put(new CcgagSocketMessage());
    }

    /**
     * Fills the four share fields from the JSON body. A failure is ignored and leaves the fields
     * as they were, which is null before any success. Only image and topic get defaults when
     * empty; url and title can stay empty.
     */
    private void setMasterRoomShare() {
        DataManager.roomShare(GalriDexUtils.getChannelName(channel),"anchor", new XLoadListener<String>() {
            @Override
            public void onFail(int code, String msg) {

            }

            @Override
            public void onSucc(String body) {
                shareUrl = JsonUtils.getString(body, "url");
                shareImage = JsonUtils.getString(body, "image");
                shareTopic = JsonUtils.getString(body, "topic");
                shareTitle = JsonUtils.getString(body, "title");
                shareImage = StringUtils.isEmpty(shareImage) ? "http://b.hiphotos.baidu.com/image/h%3D200/sign=239b2b62d3ca7bcb627bc02f8e086b3f/7dd98d1001e9390170aa9f9f7fec54e737d196e2.jpg" : shareImage;
                shareTopic = StringUtils.isEmpty(shareTopic) ? "我在洋主播看直播，来跟我一起吧！" : shareTopic;
            }
        });
    }

    /**
     * Measured once, when the popup view is first built, and reused for every later show.
     */
    int popupHeight = 0;

    /**
     * Installs a root-view click listener first, so a tap on the room background dismisses the
     * popup.
     */
    private void showMoreOption() {
        if (getView() != null)
            getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissMoreOption();
                }
            });
        if (mSortPopupWindow == null) {
            View view = UIUtils.inflate(R.layout.pop_host_room_more_list);
            mSortPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mSortPopupWindow.setOutsideTouchable(true);
            TextView tvShare = (TextView) view.findViewById(R.id.tv_pop_share);
            TextView tvClearScreen = (TextView) view.findViewById(R.id.tv_pop_clear_screen);
            TextView tvAdmin = (TextView) view.findViewById(R.id.tv_pop_admin);
            // The three items route to this fragment's onClick, which tells them apart by id.
            tvShare.setOnClickListener(this);
            tvAdmin.setOnClickListener(this);
            tvClearScreen.setOnClickListener(this);
            // Measuring with zero specs means unspecified size, so the height is the popup's
            // natural wrap-content height.
            view.measure(0, 0);
            popupHeight = view.getMeasuredHeight();
        }
        // showAsDropDown places the popup below the anchor by default, so the negative offset
        // lifts it above. For example, a 300 px popup over a 120 px button gives a y offset of
        // -420, which puts the popup's bottom edge at the button's top edge.
        mSortPopupWindow.showAsDropDown(ivToolMore, 0, -(popupHeight + ivToolMore.getHeight()));
    }

    @Override
    protected void getBundleData(Bundle bundle) {
        super.getBundleData(bundle);
        // Stays null when the bundle has no "extra_channel" entry.
        channel = bundle.getString("extra_channel");
        // Read once here. The header shown by initHostRoom uses this snapshot.
        mUserBean = XxSp.getUserInfo();
    }

    @Override
    protected void onFirstUserVisible() {
        // Setup runs here because the helpers need getView() and the bound views, which are not
        // available when bundle data is read.
        initParams();
        initHostRoom();
    }

    @OnClick({R.id.iv_room_master_headimg, R.id.ll_master_room_show_money,
            R.id.room_message_tool_sent, R.id.room_message_tool_beauty, R.id.room_message_tool_carame,
            R.id.room_message_tool_more, R.id.room_message_tool_close, R.id.tv_close_clear_screen})
    public void onBtnClick(final View v) {
        // The cases must match both the @OnClick id list and the ids wired in the view binder.
        switch (v.getId()) {
            case R.id.iv_room_master_headimg:
                UserCardDialogHelper.showUserPlate(true, XxSp.getUserInfo().getUserId());
                break;
            case R.id.ll_master_room_show_money:
                // The rank screen opens only after an RK message has stored data. Before that, the
                // tap does nothing.
                if (!StringUtils.isEmpty(xMoneyRk)) {
                    RouteHelper.startMoneyRank(mActivity, xMoneyRk);
                }
                break;
            case R.id.room_message_tool_sent:
                mRoomMessageHelper.show();
                break;
            case R.id.room_message_tool_beauty:
                // The flag flips before it is used, so beautyVideo always receives the new state:
                // true, false, true and so on, starting from false.
                isVideoBeauty = !isVideoBeauty;
                beautyVideo(isVideoBeauty, ivToolBeauty);
                break;
            case R.id.room_message_tool_carame:
                switchCamera();
                break;
            case R.id.room_message_tool_more:
                // The more button toggles the popup open and closed.
                if (mSortPopupWindow != null && mSortPopupWindow.isShowing()) {
                    dismissMoreOption();
                } else {
                    showMoreOption();
                }
                break;
            case R.id.room_message_tool_close:
                // Always asks for confirmation through the tip dialog rather than ending the
                // broadcast at once.
                endLivePublish(true, null);
                break;
            case R.id.tv_close_clear_screen:
                clearScreen(false);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Handles only the popup items wired in showMoreOption. Each one closes the popup after it
        // acts.
        switch (v.getId()) {
            case R.id.tv_pop_share://更多分享
                ShareUtils.share(mActivity, shareTopic, shareTitle, shareImage, shareUrl, null);
                dismissMoreOption();
                break;
            case R.id.tv_pop_admin://查看管理员
                // Sends a request of type LMG as JSON text over the room socket.
                mRoomChatHelper.sendMsg("{'type':'LMG'}");
                dismissMoreOption();
                break;
            case R.id.tv_pop_clear_screen:
                // Hides the overlays and shows the close label. Tapping that label reaches
                // onBtnClick, which calls clearScreen(false) to restore them.
                clearScreen(true);
                dismissMoreOption();
                break;
        }
    }

    /**
     * Called from the URL lookup's success callback. It connects using the handler registry and
     * then asks for the current online-person list.
     */
    public void connetWebSocket(String url) {
        mRoomChatHelper.connect(mActivity, url, mSocketType);
        mRoomChatHelper.getRoomChatOnlinePerson();
    }

    @Override
    public void onDestroy() {
        // The task is cancelled in TimerHelper before the socket disconnects, so no online-number
        // request follows the disconnect.
        TimerHelper.get().cancel(getOnlineNumberTask);
        mRoomChatHelper.disconnect();
        dismissEndLiveDialog();
        mBarrageHelper.onDestory();
        mVisitorInRoomManager.onDestory();
        ViewUtils.dismissDialog(mAdiminListDialog, mEndLiveDialog);
        mGiftShowManager.onDestory();
        super.onDestroy();
        UserCardDialogHelper.onDestory();
    }

    /**
     * Sets the icon to match the state, then posts the new flag under "host_switch_beauty" so a
     * subscriber can apply the effect.
     */
    public void beautyVideo(boolean type, ImageView iv_better) {
        if (type) {
            iv_better.setImageResource(R.drawable.beauty_open);
        } else {
            iv_better.setImageResource(R.drawable.beauty_close);
        }
        EventUtils.postData("host_switch_beauty", type);
    }

    public void switchCamera() {//前后镜像相机
        EventUtils.postDefult("host_switch_camera");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackPressed(EventMessage<String> _event) {
        if (EventUtils.isMyEvent("host_room_back_press", _event)) {
            if (mSortPopupWindow != null && mSortPopupWindow.isShowing()) {
                dismissMoreOption();
            } else {
                endLivePublish(true, null);
            }
        }
    }


    private EndLiveDialog mEndLiveDialog;
    private String shareUrl;
    private String shareImage;
    private String shareTopic;
    private String shareTitle;

    /**
     * Keeps a single dialog for the fragment's lifetime. With needTipDialog true it asks for
     * confirmation; with false it passes along the "body" field of responseData, the raw EP
     * message, as the end-of-live information.
     */
    public void endLivePublish(boolean needTipDialog, String responseData) {
        if (mEndLiveDialog == null) {
            mEndLiveDialog = new EndLiveDialog(mActivity);
        }
        if (needTipDialog) {
            mEndLiveDialog.showEndLiveDialog(channel);
        } else {
            mEndLiveDialog.setEndLiveInfo(channel, JsonUtils.getString(responseData, "body"));
        }
    }

    /**
     * Created along with the fragment, so the same instance is both scheduled in initHostRoom and
     * cancelled in onDestroy.
     */
    private TimerTask getOnlineNumberTask = new TimerTask() {
        @Override
        public void run() {
            mRoomChatHelper.getRoomChatOnlineNumber();
        }
    };

    private OnSocketMessageListener mLmgListener = new OnSocketMessageListener() {
        @Override
        public void handlerMessage(String data) {
            // A literal "[]" counts as an empty admin list, the same as when StringUtils.isEmpty(data) holds.
            if (StringUtils.isEmpty(data) || "[]".equals(data)) {
                shortToast(R.string.empty_manager_list);
            } else {
                // The dialog is built on the first non-empty list and reused for later requests.
                if (mAdiminListDialog == null) {
                    mAdiminListDialog = new AdminListDialog(mActivity);
                }
                mAdiminListDialog.showAdminList(data);
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void sendRoomChatMessage(EventMessage<String> _event) {
        if (EventUtils.isMyEvent("room_message_send", _event)) {
            mRoomChatHelper.sendChatMessage(_event.data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendRoomChatFlyMessage(EventMessage<String> _event) {
        // Matches on the key alone and forwards the data unchanged.
        if (StringUtils.isEquals(_event.key, "room_master_fly_show"))
            mRoomChatHelper.sendFlyMessage(_event.data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void kickChannelUser(EventMessage<String> _event) {
        if (EventUtils.isMyEvent("kick_channel_user", _event)) {
            // Forwards the event data unchanged to mRoomChatHelper.
            mRoomChatHelper.kickChannelUser(_event.data);
        }
    }


    /**
     * Handles "OC" messages, showing the count carried in the message's body field.
     */
    private class OnlineNumberMessage implements SocketMessage {

        @Override
        public String getMessageType() {
            return "OC";
        }

        @Override
        public void handleMessage(String data) {
            // When StringUtils.isEmpty(onlineNum) holds, the plain "0" is shown without the formatted label.
            String onlineNum = JsonUtils.getString(data, "body");
            ViewUtils.setText(tvOnlineNumber,
                    StringUtils.isEmpty(onlineNum) ? "0" : GalriDexUtils.stringFormat(R.string.master_room_online_number, onlineNum));
        }
    }

    /**
     * Handles "EP" messages. It goes straight to the end-of-live information, without the
     * confirmation prompt the close button uses.
     */
    private class HostPlayEndMessage implements SocketMessage {

        @Override
        public String getMessageType() {
            return "EP";
        }

        @Override
        public void handleMessage(String data) {
            endLivePublish(false, data);
        }
    }

    /**
     * Handles "RK" messages by storing the whole raw message, not just its body field. That raw
     * string is what RouteHelper.startMoneyRank later receives.
     */
    private class XxMoneyRank implements SocketMessage {

        @Override
        public String getMessageType() {
            return "RK";
        }

        @Override
        public void handleMessage(String data) {
            xMoneyRk = data;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPageEnd call in onPause under the same page name.
        UMengUtils.onPageStart("FragmentHostRoom");
    }

    @Override
    public void onPause() {
        super.onPause();
        UMengUtils.onPageEnd("FragmentHostRoom");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setChannelSlient(EventMessage<String> _event) {
        if (EventUtils.isMyEvent("set_channel_slient", _event)) {
            // The mode flag is read from the event's "manager_slient" extra, and the event data is
            // forwarded as the other argument.
            mRoomChatHelper.setChannelSlient((Boolean) _event.get("manager_slient"), _event.data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setChannelManager(EventMessage<String> _event) {
        if (EventUtils.isMyEvent("set_channel_manager", _event)) {
            // The flag comes from the "manager_option" extra, and the event data is forwarded as
            // the other argument.
            mRoomChatHelper.sendChannelManager((Boolean) _event.get("manager_option"), _event.data);
        }
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

}
