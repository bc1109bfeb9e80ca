/*
 * Handles "CIN" messages, which report that a visitor has entered. The entry is announced through
 * VisitorInRoomManager, the visitor is added to the shared online map, and the online-person list
 * is refreshed.
 */
package com.galridex.live.datebase.socket;

import com.galridex.live.datebase.helper.UserInfoHelper;
import com.galridex.live.manager.VisitorInRoomManager;
import com.galridex.live.pojo.VisitorBean;
import com.galridex.live.ui.adapter.OnlinePersonAdapter;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 用户信息
 */
public class VisitorInMessage implements SocketMessage {

    /**
     * Maps each visitor to itself and is shared with the visitor-out and visitor-list handlers.
     * Putting a visitor equal to one already in the map replaces that entry.
     */
    private ConcurrentHashMap<VisitorBean, VisitorBean> mOnLineVistor;
    private boolean hasMy;
    private OnlinePersonAdapter mOnlinePersonAdatepr;
    private VisitorInRoomManager mRoomInManager;

    public VisitorInMessage(ConcurrentHashMap<VisitorBean, VisitorBean> mOnLineVistor, OnlinePersonAdapter mOnlinePersonAdatepr, boolean hasMy, VisitorInRoomManager roomInManager) {
        this.mOnLineVistor = mOnLineVistor;
        this.mOnlinePersonAdatepr = mOnlinePersonAdatepr;
        this.hasMy = hasMy;
        mRoomInManager = roomInManager;
    }

    @Override
    public String getMessageType() {
        return "CIN";
    }

    @Override
    public void handleMessage(String message) {

        VisitorBean visitorBean = new VisitorBean().toBean(message);

        // Only a parsed visitor is announced, and only when a room manager was supplied.
        if (mRoomInManager != null && visitorBean != null) {

            // without hasMy the own entry is not announced
            if (hasMy || !UserInfoHelper.isSelf(visitorBean.getDisplayname())) {

                mRoomInManager.inRoom(String.valueOf(visitorBean.getUserid()), visitorBean.getDisplayname(), visitorBean.getLevel(), visitorBean.getProfileimageurl());
            }
        }

        // Even when parsing fails, the list is still refreshed from the current map.
        if (visitorBean != null) {

            mOnLineVistor.put(visitorBean, visitorBean);
        }

        mOnlinePersonAdatepr.refresh(VisitorBean.sort(mOnLineVistor), hasMy);
    }
}
