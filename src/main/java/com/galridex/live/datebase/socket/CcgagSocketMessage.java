package com.galridex.live.datebase.socket;

import com.fast.library.ui.e_2;
import com.fast.library.utils.h;
import com.fast.library.utils.r;
import com.galridex.live.R;
import com.galridex.live.datebase.XxSp;

/**
 * 取消禁言
 */

public class CcgagSocketMessage implements SocketMessage {
    @Override
    public String getMessageType() {
        return "CCGAG";
    }

    @Override
    public void handleMessage(String message) {

        String userid = h.d(message, "body");
        String userName = h.d(message, "username");

        // If either field fails this check, a failure toast is shown and nothing else happens.
        if (r.a(userid) || r.a(userName)) {

            e_2.a().a(R.string.follows_cancel_fail);
            return;
        }

        // Only one toast is shown, and a match on the username field takes precedence over a match
        // on the body field.
        if (r.a(userName, XxSp.getUserInfo().getUserName() + "")) {

            e_2.a().a(R.string.follows_cancel_success);
        } else {

            if (r.a(userid, XxSp.getUserInfo().getUserName() + "")) {

                e_2.a().a(R.string.manager_del_channel_slient);
            }
        }
    }
}
