/*
 * Builds the room chat list for a RecyclerView and appends each kind of chat entry to it. The
 * constructor gives the RecyclerView a vertical LinearLayoutManager. Each add method builds a
 * RoomChatInfo, RoomInformationItem or RoomChatLog, appends it and calls toBottom so the newest
 * entry scrolls into view. For notices, the text and both colour resources are chosen here, and
 * RoomInformationProvider only resolves and draws them. The gift notice is the one path that reads
 * the database, through a GiftDao created on first use.
 */
package com.galridex.live.ui.multi.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.fast.library.adapter.multi.MultiItem;
import com.fast.library.adapter.multi.MultiTypeAdapter;
import com.fast.library.utils.StringUtils;
import com.fast.library.utils.UIUtils;
import com.galridex.live.R;
import com.galridex.live.datebase.dao.GiftDao;
import com.galridex.live.datebase.helper.UserInfoHelper;
import com.galridex.live.pojo.GiftInfo;
import com.galridex.live.ui.multi.item.RoomChatInfo;
import com.galridex.live.ui.multi.item.RoomChatLog;
import com.galridex.live.ui.multi.item.RoomInformationItem;
import com.galridex.live.utils.GalriDexUtils;

import java.util.List;

/**
 * 房间聊天区
 */

public class RoomChatAdapter extends MultiTypeAdapter {

    /**
     * Kept so toBottom can scroll after each append; its Context is also used to create the
     * GiftDao.
     */
    private RecyclerView mRecyclerView;
    private Context mContext;

    /**
     * Null until the first gift message, then reused for every later gift lookup.
     */
    private GiftDao mGiftDao;

    public RoomChatAdapter(RecyclerView recyclerView, List<MultiItem> data) {
        super(data);
        mContext = recyclerView.getContext();
        mRecyclerView = recyclerView;
        // A vertical manager stacks entries top to bottom, so the last adapter position is the
        // bottom of the list that toBottom scrolls to.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mRecyclerView.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

    }

    /**
     * Null items are ignored, so passing the null that RoomChatInfo.create returns for a null
     * message adds nothing and does not scroll.
     */
    public void addChatMessage(RoomChatInfo item) {
        if (item != null) {
            add(item);
            toBottom();
        }
    }

    /**
     * Adds a follow notice only for a non-empty userName. The name colour is c_0cdbf3 when
     * UserInfoHelper.isSelf matches the name and c_fec421 otherwise, the rule every notice built
     * here uses.
     */
    public void addFocusMessage(int userLevel, long userId, String userName) {
        if (StringUtils.isNotEmpty(userName)) {
            RoomInformationItem focusItem = new RoomInformationItem();
            focusItem.information = UIUtils.getString(R.string.chat_follow_tip);
            focusItem.userId = userId;
            focusItem.userName = userName;
            focusItem.level = userLevel;
            focusItem.userNameColorRes = UserInfoHelper.isSelf(focusItem.userName) ? R.color.c_0cdbf3 : R.color.c_fec421;
            focusItem.informationColorRes = R.color.c_e758f6;
            add(focusItem);
            toBottom();
        }

    }

    /**
     * Has no userName check, unlike the other notice builders. The text is chat_send_gift_tip
     * formatted with the count and the gift's name; for example giftCount 5 with a stored gift
     * formats 5 and that name, while an id missing from the table formats 5 and an empty name.
     */
    public void addGiftMessage(String senderName, long senderId, int senderLevel, int giftCount, int giftId) {
        if (mGiftDao == null) {
            mGiftDao = new GiftDao(mContext);
        }
        // Looks up the first row whose giftId column equals giftId; a null result takes the
        // empty-name branch on the next line.
        GiftInfo giftInfo = mGiftDao.queryForFirst("giftId", giftId);
        RoomInformationItem focusItem = new RoomInformationItem();
        focusItem.information = GalriDexUtils.stringFormat(R.string.chat_send_gift_tip, giftCount, giftInfo == null ? "" : giftInfo.getGiftName());
        focusItem.userName = senderName;
        focusItem.userId = senderId;
        focusItem.level = senderLevel;
        focusItem.userNameColorRes = UserInfoHelper.isSelf(focusItem.userName) ? R.color.c_0cdbf3 : R.color.c_fec421;
        focusItem.informationColorRes = R.color.c_ff4c83;
        add(focusItem);
        toBottom();
    }

    /**
     * The kick, manager and silence notices share this shape and differ only in the string
     * resource; all three colour the notice text white.
     */
    public void addKickInfo(int userLevel, long userId, String userName) {
        if (StringUtils.isNotEmpty(userName)) {
            RoomInformationItem focusItem = new RoomInformationItem();
            focusItem.information = UIUtils.getString(R.string.chat_kick_tip);
            focusItem.userId = userId;
            focusItem.userName = userName;
            focusItem.level = userLevel;
            focusItem.userNameColorRes = UserInfoHelper.isSelf(focusItem.userName) ? R.color.c_0cdbf3 : R.color.c_fec421;
            focusItem.informationColorRes = R.color.white;
            add(focusItem);
            toBottom();
        }
    }

    /**
     * Debug text becomes a RoomChatLog with a fixed title; empty or null text is dropped without
     * scrolling.
     */
    public void addLog(String debug) {
        if (!StringUtils.isEmpty(debug)) {
            RoomChatLog log = new RoomChatLog();
            log.title = UIUtils.getString(R.string.chat_debug_tip);
            log.desc = debug;
            add(log);
            toBottom();
        }
    }

    public void addManagerInfo(int userLevel, long userId, String userName) {
        if (StringUtils.isNotEmpty(userName)) {
            RoomInformationItem focusItem = new RoomInformationItem();
            focusItem.information = UIUtils.getString(R.string.chat_be_manager);
            focusItem.userId = userId;
            focusItem.userName = userName;
            focusItem.level = userLevel;
            focusItem.userNameColorRes = UserInfoHelper.isSelf(focusItem.userName) ? R.color.c_0cdbf3 : R.color.c_fec421;
            focusItem.informationColorRes = R.color.white;
            add(focusItem);
            toBottom();
        }
    }

    /**
     * Share notices colour the text with c_fec421, the same resource used for other users' names.
     */
    public void addShareMessae(int userLevel, long userId, String userName) {
        if (StringUtils.isNotEmpty(userName)) {
            RoomInformationItem focusItem = new RoomInformationItem();
            focusItem.information = UIUtils.getString(R.string.chat_share_tip);
            focusItem.userId = userId;
            focusItem.userName = userName;
            focusItem.level = userLevel;
            focusItem.userNameColorRes = UserInfoHelper.isSelf(focusItem.userName) ? R.color.c_0cdbf3 : R.color.c_fec421;
            focusItem.informationColorRes = R.color.c_fec421;
            add(focusItem);
            toBottom();
        }
    }

    public void addSlientInfo(int userLevel, long userId, String userName) {
        if (StringUtils.isNotEmpty(userName)) {
            RoomInformationItem focusItem = new RoomInformationItem();
            focusItem.information = UIUtils.getString(R.string.chat_slient_tip);
            focusItem.userId = userId;
            focusItem.userName = userName;
            focusItem.level = userLevel;
            focusItem.userNameColorRes = UserInfoHelper.isSelf(focusItem.userName) ? R.color.c_0cdbf3 : R.color.c_fec421;
            focusItem.informationColorRes = R.color.white;
            add(focusItem);
            toBottom();
        }
    }

    /**
     * Scrolls to the last position. Every add method here appends before calling it, so on those
     * paths getItemCount() - 1 is at least 0.
     */
    public void toBottom() {
        if (mRecyclerView != null || mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(getItemCount() - 1);
        }
    }
}
