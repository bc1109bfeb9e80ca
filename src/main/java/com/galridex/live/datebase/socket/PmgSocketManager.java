/*
 * Handles "PMG" by setting the static UserCardDialogHelper.isManager flag to true, without reading
 * the message. CcmgSocketMessage can clear the flag again.
 */
package com.galridex.live.datebase.socket;

import com.galridex.live.dialog.UserCardDialogHelper;

/**
 * 房间管理员
 */

public class PmgSocketManager implements SocketMessage {

    @Override
    public String getMessageType() {
        return "PMG";
    }

    @Override
    public void handleMessage(String message) {

        UserCardDialogHelper.isManager = true;
    }
}
