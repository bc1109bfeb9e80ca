/*
 * Handles "VISITOR" messages, which carry the list of users in the room. Each listed visitor is
 * merged into the shared online map and the online-person list is refreshed.
 */
package com.galridex.live.datebase.socket;

import com.fast.library.utils.JsonUtils;
import com.galridex.live.pojo.VisitorBean;
import com.galridex.live.ui.adapter.OnlinePersonAdapter;
import com.galridex.live.ui.multi.adapter.RoomChatAdapter;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 获取所有在房间用户数据
 */

public class VisitorsMessage implements SocketMessage {

    private RoomChatAdapter mRoomChatAdapter;
    private OnlinePersonAdapter mOnlinePersonAdatepr;
    private ConcurrentHashMap<VisitorBean, VisitorBean> mOnLineVistor;
    private boolean hasMy;

    public VisitorsMessage(ConcurrentHashMap<VisitorBean, VisitorBean> onLineVistor, OnlinePersonAdapter onlinePersonAdapter, RoomChatAdapter adapter, boolean hasMy) {

        mOnLineVistor = onLineVistor;
        mRoomChatAdapter = adapter;
        mOnlinePersonAdatepr = onlinePersonAdapter;
        this.hasMy = hasMy;
    }

    @Override
    public String getMessageType() {
        return "VISITOR";
    }

    @Override
    public void handleMessage(String message) {

        // The body is parsed into a list of VisitorBean, and the result is cast to ArrayList.
        final ArrayList<VisitorBean> onLineVisitorBeans = (ArrayList<VisitorBean>) new VisitorBean().toList(JsonUtils.getString(message, "body"));

        // A null or empty list adds nothing.
        if (onLineVisitorBeans != null && !onLineVisitorBeans.isEmpty()) {

            for (VisitorBean visitorBean : onLineVisitorBeans) {

                if (visitorBean != null) {

                    // Entries are merged without clearing the map first, so visitors missing from
                    // this list stay until a COUT message removes them.
                    mOnLineVistor.put(visitorBean, visitorBean);
                }
            }
        }
        // The refresh runs even when no visitors were added, passing the sorted map and the hasMy
        // flag to the adapter.
        mOnlinePersonAdatepr.refresh(VisitorBean.sort(mOnLineVistor), hasMy);
    }
}
