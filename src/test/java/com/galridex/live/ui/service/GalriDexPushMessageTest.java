package com.galridex.live.ui.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.galridex.live.JobTestBase;
import com.galridex.live.ui.activity.ActivityMain;
import com.galridex.live.ui.activity.ActivityMasterRoom;
import com.galridex.live.ui.activity.SettingTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 47: a start-live push for a followed host becomes a notification whose tap opens the room. */
public class GalriDexPushMessageTest extends JobTestBase {

    /**
     * What the push SDK does when the server pushes "this host has started live": hands the message to the
     * app's push service. Returns the notification it posted for the host, or null.
     */
    public static Notification pushStartLive(String hostId) {
        Intent message = new Intent().putExtra("body", "{\"body\":{\"ticker\":\"开播提醒\",\"title\":\"主播开播啦\","
                + "\"text\":\"你关注的主播开播了，快来看看\",\"custom\":\"{\\\"type\\\":0,\\\"value\\\":\\\"" + hostId
                + "\\\",\\\"userid\\\":\\\"" + hostId + "\\\"}\"}}");
        GalriDexPushMessage service = Robolectric.buildService(GalriDexPushMessage.class).create().get();
        service.onMessage(service, message);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(Integer.parseInt(hostId));
    }

    @Test
    public void pushForFollowedHostNotifiesAndTapOpensRoom() throws Exception {
        SettingTest.loginInApp("13800000003", true);
        Notification notification = pushStartLive("10001");
        assertNotNull(notification);
        assertEquals("主播开播啦", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        notification.contentIntent.send();
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity main = start(ActivityMain.class, tap);
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityMasterRoom.class.getName(), room.getComponent().getClassName());
        assertEquals("10001", room.getStringExtra("extra_channel"));
    }
}
