/*
 * Receives Umeng push messages and turns the "remind to start broadcast" type into a local
 * notification that opens ActivityMain. onMessage parses the intent's "body" JSON into a UMessage
 * and passes it to handleCustomValue, which reads type, value and userid from the custom JSON. A
 * notification is shown only when someone is logged in and a stored RemindBean for the sender has
 * isRemind set. That record's followFrom must equal the logged-in user's id, and the value text
 * must fail the GalriDexUtils.isInBlackHouse check. Any exception during parsing or handling is
 * caught and logged, so a malformed push is dropped.
 */
package com.galridex.live.ui.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.fast.library.utils.JsonUtils;
import com.fast.library.utils.NumberUtils;
import com.fast.library.utils.StringUtils;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;
import com.galridex.live.datebase.XxSp;
import com.galridex.live.datebase.dao.DaoHelper;
import com.galridex.live.pojo.RemindBean;
import com.galridex.live.ui.activity.ActivityMain;
import com.galridex.live.utils.Flog;
import com.galridex.live.utils.NotificationUtils;
import com.galridex.live.utils.GalriDexUtils;

import org.json.JSONObject;

/**
 * 友盟推送Service
 */
public class GalriDexPushMessage extends UmengMessageService {

    /**
     * 推送消息类型
     */
    public interface MessageType {
        /**
         * 提醒开播
         */
        int TYPE_REMIND_PLAY = 0;
    }

    /**
     * Parsing, handling and click tracking share one try block, so an exception in
     * handleCustomValue also skips trackMsgClick.
     */
    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            String message = intent.getStringExtra("body");
            Flog.printJson(message);
            UMessage msg = new UMessage(new JSONObject(message));
            handleCustomValue(context, msg);
            // Tracking runs after handling even when no notification was shown.
            UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
        } catch (Exception e) {
            Flog.printError(e);
        }
    }

    /**
     * 处理custom 字段
     *
     * @param context
     * @param msg
     */
    private void handleCustomValue(Context context, UMessage msg) {
        // A message without custom content carries no type, so nothing is done.
        if (StringUtils.isEmpty(msg.custom)) {
            return;
        }
        // Only type 0 is handled; any other type falls out of the switch with no action.
        switch (JsonUtils.getInt(msg.custom, "type")) {
            case MessageType.TYPE_REMIND_PLAY://提醒开播
                if (XxSp.isLogin()) {//已经登入
                    String desc = JsonUtils.getString(msg.custom, "value");
                    String sourceUserId = JsonUtils.getString(msg.custom, "userid");
                    // The sender id arrives as a string and is converted to an int before the
                    // remind record is looked up.
                    RemindBean remindBean = DaoHelper.getInstance().findReminUserByUserId(NumberUtils.toInt(sourceUserId));
                    // Comparing both ids as strings keeps a reminder stored for another account
                    // that used this device from notifying the current user.
                    if (remindBean != null &&
                            remindBean.isRemind &&
                            StringUtils.isEquals(String.valueOf(XxSp.getUserInfo().getUserId()),
                                    String.valueOf(remindBean.followFrom)) &&//提醒属于当前登录用户
                            !GalriDexUtils.isInBlackHouse(desc)) {
                        NotificationUtils.Config config = new NotificationUtils.Config();
                        // The sender's id is used both as the notification id and as the
                        // PendingIntent request code. With FLAG_UPDATE_CURRENT, a later reminder
                        // from the same sender updates the existing PendingIntent's extras, while
                        // different senders get separate PendingIntents.
                        int id = NumberUtils.toInt(sourceUserId);
                        Intent intent = new Intent(context, ActivityMain.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // ActivityMain receives the push's value text under the notify_channel
                        // extra.
                        intent.putExtra("notify_channel", desc);
                        PendingIntent pendingIntent = PendingIntent
                                .getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        config.setContentText(msg.text)
                                .setId(id)
                                .setContentTitle(msg.title)
                                .setTicker(msg.ticker)
                                .setAutoCancel(true)
                                .setOngoing(false)
                                .setIntent(pendingIntent)
                                .show(context);
                    }
                }
                break;
        }
    }
}
