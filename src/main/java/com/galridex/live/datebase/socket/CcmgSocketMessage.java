package com.galridex.live.datebase.socket;

import com.fast.library.ui.e_2;
import com.fast.library.utils.h;
import com.fast.library.utils.r;
import com.galridex.live.R;
import com.galridex.live.datebase.XxSp;
import com.galridex.live.dialog.UserCardDialogHelper;

/**
 * cancel manager 取消管理
 */

public class CcmgSocketMessage implements SocketMessage {
    @Override
    public String getMessageType() {
        return "CCMG";
    }

    @Override
    public void handleMessage(String message) {


        String userid = h.d(message, "userid");
        String userName = h.d(message, "username");

        // Both fields must pass the check. Otherwise a failure toast ends handling here.
        if (r.a(userid) || r.a(userName)) {

            e_2.a().a(R.string.manager_cancel_fail);
            return;
        }

        // In a master room, only the affected user sees a toast and has its own manager flag
        // cleared. Other users see nothing.
        if (!UserCardDialogHelper.isMasterRoom) {

            e_2.a().a(R.string.manager_cancel_success);
        } else {

            if (r.a(userid, XxSp.getUserInfo().getUserId() + "")) {

                e_2.a().a(R.string.manager_channel_manager_setting_fail);

                UserCardDialogHelper.isManager = false;
            }
        }
    }
}
