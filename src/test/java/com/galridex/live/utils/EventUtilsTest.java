package com.galridex.live.utils;

import android.os.Looper;

import com.fast.library.tools.EventMessage;
import com.galridex.live.JobTestBase;
import com.galridex.live.pojo.UserBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * EventUtils as the screens use it: every handler taking an EventMessage gets every event, the key
 * decides which one acts; MAIN handlers run on the main thread wherever the post came from,
 * BACKGROUND handlers off it.
 */
public class EventUtilsTest extends JobTestBase {

    /** Subscribes the way FragmentUserCenter / FragmentMasterList / FragmentMasterRoom do. */
    public static class Screen {
        final List<String> got = Collections.synchronizedList(new ArrayList<String>());
        volatile Thread backgroundThread;

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void updateUserInfo(EventMessage<UserBean> event) {
            if (EventUtils.isMyEvent("user_center_to_refresh", event)) {
                got.add(thread() + " user " + event.data.getUserName());
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void refreshHomeData(EventMessage<String> event) {
            if (EventUtils.isMyEvent("to_refresh_main_master_list", event)) {
                got.add(thread() + " refresh '" + event.data + "'");
            }
        }

        /** A failed assert inside a handler would only be logged by EventBus, so the thread is noted. */
        private static String thread() {
            return Looper.myLooper() == Looper.getMainLooper() ? "main" : "other";
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        public void sendRoomMasterGift(EventMessage<String> event) {
            if (EventUtils.isMyEvent("room_master_gifts_show", event)) {
                backgroundThread = Thread.currentThread();
            }
        }
    }

    @Test
    public void eachEventReachesItsKeysHandlerOnTheThreadItAsks() throws InterruptedException {
        Screen screen = new Screen();
        EventUtils.registerEventBus(screen);
        EventUtils.registerEventBus(screen);
        UserBean user = new UserBean();
        user.setUserName("观众小王");
        Thread worker = new Thread(() -> {
            EventUtils.regreshUserInfo(user);
            EventUtils.refreshHomeData();
        });
        worker.start();
        worker.join();
        // 主线程还没处理消息，事件还没送到
        assertEquals(0, screen.got.size());
        idle(100);
        Collections.sort(screen.got);
        assertEquals("[main refresh '', main user 观众小王]", screen.got.toString());

        EventUtils.postDefult("room_master_gifts_show");
        waitUntil("background handler", () -> screen.backgroundThread != null);
        assertTrue(screen.backgroundThread != Thread.currentThread());

        EventUtils.unRegisterEventBus(screen);
        EventUtils.unRegisterEventBus(screen);
        EventUtils.refreshHomeData();
        idle(100);
        assertEquals(2, screen.got.size());
    }
}
