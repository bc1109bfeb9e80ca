/*
 * Tests the host's live room against the test backend. openHostRoom logs the host in and gets a
 * push address through hostStartLive and then prideLix. It opens the room from the main screen and
 * stores the main activity, the room and the overlay's decor view in fields that every test uses.
 * Viewers join as Peer objects that send raw JSON messages. Assertions read both the overlay's
 * views and the backend's channel state: online users, managers, muted and kicked ids, and the
 * live session's totals.
 */
package com.galridex.live.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fast.library.utils.JsonUtils;
import com.galridex.live.JobTestBase;
import com.galridex.live.R;
import com.galridex.live.datamanager.DataManager;
import com.galridex.live.datamanager.XLoadListener;
import com.galridex.live.datebase.helper.RouteHelper;
import com.galridex.live.dialog.AdminListDialog;
import com.galridex.live.dialog.EndLiveDialog;
import com.galridex.live.dialog.SelectedDialog;
import com.galridex.live.dialog.SingleConfirmDialog;
import com.galridex.live.dialog.usercard.UserCardDialog;
import com.galridex.live.pojo.VisitorBean;
import com.galridex.server.BackendState;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.galridex.live.dialog.DialogHostPlayTest.openGoLive;

/**
 * Jobs 28–31: the host's live room. The go-live dialog stops at the streaming licence check, so each test
 * starts behind it, as the dialog would go on: hostStartLive → prideLix → RouteHelper.startHostRoom.
 */
public class WsHostRoomTest extends JobTestBase {

    /**
     * Set by openHostRoom. overlay is the decor view of the overlay dialog's window, which holds
     * the chat, the tools and the online row.
     */
    private Activity main;
    private Activity room;
    private View overlay;

    /** Host 主播小美 logs in, gets a push address for her channel and opens the host room over it. */
    private void openHostRoom() {
        login("13800000001");
        main = openApp();
        String[] pushUrl = new String[1];
        DataManager.hostStartLive("10001", "今晚唱歌", "", 1, new Answer() {
            @Override
            public void onSucc(String result) {
                // The "url" field of the first answer is passed to prideLix, and prideLix's answer
                // is the push URL that opens the room. Both calls go through Answer, so a failure
                // raises instead of passing silently.
                DataManager.prideLix(JsonUtils.getString(result, "url"), new Answer() {
                    @Override
                    public void onSucc(String url) {
                        pushUrl[0] = url;
                        RouteHelper.startHostRoom((ActivityMain) main, url, "10001");
                    }
                });
            }
        });
        room = follow(main);
        assertTrue(room instanceof ActivityWsHostRoom);
        // The push URL's last path segment must equal the channel's stream key, e.g. ".../live/k"
        // gives "k".
        assertEquals(server.state().channel("10001").streamKey, pushUrl[0].substring(pushUrl[0].lastIndexOf('/') + 1));
        // The overlay is a DialogFragment tagged "HostRoomFragment" that may not exist yet when
        // the room opens, so the test waits for both the fragment and its dialog.
        waitUntil("room overlay", () -> overlayFragment() != null && overlayFragment().getDialog() != null);
        overlay = overlayFragment().getDialog().getWindow().getDecorView();
        // The host's id in the channel's online set shows the room socket has joined.
        waitUntil("host in the room socket", () -> server.state().channel("10001").online.contains(10001L));
    }

    private DialogFragment overlayFragment() {
        return (DialogFragment) ((FragmentActivity) room).getSupportFragmentManager().findFragmentByTag("HostRoomFragment");
    }

    /**
     * Any onFail becomes an AssertionError carrying the server's message, so subclasses only
     * implement onSucc.
     */
    private abstract static class Answer extends XLoadListener<String> {
        @Override
        public void onFail(int code, String msg) {
            throw new AssertionError(msg);
        }
    }

    /** Taps the viewer's avatar in the online row and waits for the host's card of that user. */
    private Dialog openCard(long userid) {
        RecyclerView persons = overlay.findViewById(R.id.rv_master_room_online_persons);
        waitUntil("user " + userid + " in the online row", () -> position(persons, userid) >= 0);
        // The row is scrolled into view first because findViewHolderForAdapterPosition returns a
        // holder only for a laid-out row. The position is looked up again each time in case the
        // list changed.
        persons.scrollToPosition(position(persons, userid));
        idle(100);
        tap(persons.findViewHolderForAdapterPosition(position(persons, userid)).itemView);
        waitUntil("user card", () -> ShadowDialog.getLatestDialog() instanceof UserCardDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static int position(RecyclerView persons, long userid) {
        // Scans the adapter's data as VisitorBean rows and returns -1 when the user is absent,
        // which openCard's wait treats as not yet joined.
        List<?> rows = ((com.fast.library.adapter.recycler.BaseRecyclerAdapter<?>) persons.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) {
            if (((VisitorBean) rows.get(i)).getUserid() == userid) {
                return i;
            }
        }
        return -1;
    }

    private View morePopupItem(int id) {
        // Each call taps the more button again, so the popup reopens and the item is found in the
        // newest popup window.
        tap(overlay.findViewById(R.id.room_message_tool_more));
        return shadowOf(room.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    // ---------------------------------------------------------------- job 28: push and room

    @Test
    public void pushRefusedByTheSdkLicenceShowsTheErrorAndClosesTheRoom() {
        openHostRoom();
        // 推流 SDK 自己的鉴权也被拒绝（2105）：状态文字、出错对话框，确定后关闭直播间
        waitUntil("error dialog", () -> ShadowDialog.getLatestDialog() instanceof SingleConfirmDialog);
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        // Runs pending main-thread work before the dialog's text is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(shows(error.getWindow().getDecorView(), "直播出错了，请重新开播"));
        assertEquals("推流出错", text(room, R.id.tv_host_room_publish_state));
        tap(error.findViewById(R.id.btn_confirm));
        assertTrue(room.isFinishing());

        // 刚下播：再点开播，先要等一会儿
        Dialog goLive = openGoLive(main);
        tap(goLive.findViewById(R.id.btn_master_play_start));
        assertEquals("主播请稍后重试~", lastToast());
    }

    @Test
    public void hostAndViewerChatAndAGiftShowsWithTheIncome() throws Exception {
        openHostRoom();
        Peer viewer = joinRoom("13800000003");
        // "2人" counts the host plus the one joined viewer.
        waitUntil("online count", () -> "2人".equals(text(overlay, R.id.tv_master_room_online_number)));

        // Chat uses the "BD" type in both directions. The host's chat shows the sender's nick
        // followed directly by the text, with no separator.
        viewer.say("BD", "你好主播");
        waitUntil("viewer's line in the host's chat", () -> shows(overlay, "观众小王你好主播"));
        tap(overlay.findViewById(R.id.room_message_tool_sent));
        type(overlay, R.id.room_message_input, "欢迎小王");
        tap(overlay.findViewById(R.id.room_message_sent));
        waitUntil("host's line reaches the viewer", () -> viewer.got("BD", "欢迎小王"));

        BackendState.User host = server.state().userById(10001);
        int before = host.anchorrich;
        // The gift body has three #-separated fields. The later "10001#99#2" case, shown as "送了2个"
        // for gift id 99, makes the middle field the gift id and the last field the count.
        viewer.send("{\"type\":\"GIFT\",\"body\":\"10001#4#1\",\"over\":true}");
        waitUntil("gift line", () -> shows(overlay, "观众小王 送了1个跑车"));
        assertTrue(host.anchorrich > before);
        // The money label must show the host's new anchorrich after the "开心豆 " prefix.
        assertEquals("开心豆 " + host.anchorrich, text(overlay, R.id.tv_master_room_show_money));

        // a gift new on the server since the room saved its gift list: its line shows, without a name
        BackendState.Gift rocket = new BackendState.Gift();
        rocket.id = 99;
        rocket.giftName = "火箭";
        rocket.giftPrice = 1;
        server.state().gifts.put(rocket.id, rocket);
        viewer.send("{\"type\":\"GIFT\",\"body\":\"10001#99#2\",\"over\":true}");
        waitUntil("unknown gift's line", () -> shows(overlay, "观众小王 送了2个"));
        assertFalse(room.isFinishing());
    }

    // ---------------------------------------------------------------- job 29: manage viewers

    @Test
    public void hostSetsAndRemovesAManagerSilencesAndKicks() throws Exception {
        openHostRoom();
        Peer wang = joinRoom("13800000003");
        Peer li = joinRoom("13800000004");
        BackendState.Channel channel = server.state().channel("10001");

        tap(morePopupItem(R.id.tv_pop_admin));
        // With no managers yet, the admin item only shows a toast, and the list dialog appears
        // only once a manager exists.
        waitUntil("no managers yet", () -> "暂无管理员".equals(lastToast()));

        tap(openCard(10003).findViewById(R.id.rb_to_manager));
        waitUntil("manager line", () -> shows(overlay, "观众小王 被设为管理员"));
        waitUntil("manager stored", () -> channel.managers.contains(10003L));
        assertEquals("设置成功", lastToast());
        // A second card for the same user must now offer "取消管理" on the same button, so the card
        // reflects the new manager state.
        assertEquals("取消管理", ((TextView) openCard(10003).findViewById(R.id.rb_to_manager)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // 更多 → 管理员列表 → 取消管理
        tap(morePopupItem(R.id.tv_pop_admin));
        waitUntil("admin list", () -> ShadowDialog.getLatestDialog() instanceof AdminListDialog);
        Dialog admins = ShadowDialog.getLatestDialog();
        assertTrue(shows(admins.getWindow().getDecorView(), "观众小王"));
        tap(findText(admins.getWindow().getDecorView(), "取消管理"));
        waitUntil("manager removed", () -> !channel.managers.contains(10003L));
        waitUntil("removal told", () -> "已取消管理员".equals(lastToast()));

        tap(openCard(10003).findViewById(R.id.rb_to_slient));
        waitUntil("muted", () -> channel.gagged.contains(10003L));
        wang.say("BD", "还能说话吗");
        // The muted viewer's own chat is refused, and that viewer receives the "你已被禁言" notice.
        waitUntil("mute refused", () -> wang.got("你已被禁言"));

        tap(openCard(10004).findViewById(R.id.rb_to_go_out));
        // A kick must add the id to kicked and remove it from online. It must then reach the
        // kicked viewer as a "KICK" message carrying the viewer's id.
        waitUntil("kicked", () -> channel.kicked.contains(10004L) && !channel.online.contains(10004L));
        waitUntil("kick told to the viewer", () -> li.got("KICK", "10004"));
        waitUntil("kick line", () -> shows(overlay, "富豪老李 被踢出了房间"));
    }

    // ---------------------------------------------------------------- job 30: share and clear screen

    @Test
    public void clearScreenHidesTheOverlayAndShareOffersWeChat() {
        openHostRoom();
        tap(morePopupItem(R.id.tv_pop_clear_screen));
        // Clearing the screen hides the tools and message list with INVISIBLE. The close button
        // brings the tools back and hides itself again.
        assertEquals(View.INVISIBLE, overlay.findViewById(R.id.ll_room_bottom_tools).getVisibility());
        assertEquals(View.INVISIBLE, overlay.findViewById(R.id.room_message_list).getVisibility());
        tap(overlay.findViewById(R.id.tv_close_clear_screen));
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.ll_room_bottom_tools).getVisibility());
        assertEquals(View.INVISIBLE, overlay.findViewById(R.id.tv_close_clear_screen).getVisibility());

        tap(morePopupItem(R.id.tv_pop_share));
        assertTrue(ShadowDialog.getLatestDialog() instanceof SelectedDialog);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(hasText(sheet, "微信好友") && hasText(sheet, "微信朋友圈"));
    }

    // ---------------------------------------------------------------- job 31: end live, then job 37

    @Test
    public void endLiveShowsTheSessionSummaryThenGoesToTheUserCentre() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Forcing UTC+8 makes the duration check fail if the summary is formatted in the local
        // zone. The finally block restores the old default for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            openHostRoom();
            Peer viewer = joinRoom("13800000003");
            viewer.send("{\"type\":\"GIFT\",\"body\":\"10001#4#1\",\"over\":true}");
            BackendState.LiveSession session = server.state().channel("10001").session;
            waitUntil("gift counted", () -> session.income > 0);
            // A follow from user 10002 during the live is what raises session.focus above zero.
            server.state().addFollow(server.state().userById(10002), 10001);
            assertTrue(session.focus > 0);
            // Moving the start back 3723000 ms gives 3723 s, i.e. 1 h 2 min 3 s, so the summary
            // should read 01:02:03. The last digit is left open for the seconds the test itself
            // takes.
            session.start = BackendState.now() - 3723000;

            // 先问是否结束；继续直播则留下
            tap(overlay.findViewById(R.id.room_message_tool_close));
            Dialog end = ShadowDialog.getLatestDialog();
            assertTrue(end instanceof EndLiveDialog);
            tap(end.findViewById(R.id.btn_cancel_end_live));
            // Cancel must close the dialog and keep the room open, and the next close tap must
            // show the same dialog instance again.
            assertFalse(end.isShowing() || room.isFinishing());

            tap(overlay.findViewById(R.id.room_message_tool_close));
            assertTrue(end.isShowing());
            tap(end.findViewById(R.id.btn_confirm_end_live));
            // 推流停了：流媒体服务通知后台，后台在房间 socket 里发 EP
            server.endLive("10001");
            // The summary values are read only after the dialog's progress bar is GONE.
            waitUntil("summary", () -> end.findViewById(R.id.progressBar).getVisibility() == View.GONE);
            // 时长按 GMT 格式化：东八区的手机上也不多出 8 小时
            View summary = end.getWindow().getDecorView();
            assertTrue(text(summary, R.id.tv_end_live_time), text(summary, R.id.tv_end_live_time).matches("直播时长 01:02:0\\d"));
            // Income, new followers and peak online must match the backend session's totals
            // exactly.
            assertEquals(String.valueOf(session.income), text(summary, R.id.tv_end_live_income));
            assertEquals(String.valueOf(session.focus), text(summary, R.id.tv_end_live_new_person));
            assertEquals(String.valueOf(session.peakOnline), text(summary, R.id.tv_end_live_online_person));
            assertFalse(server.state().channel("10001").live);

            // 返回首页：关闭直播间，首页切到个人中心（设置计划开播时间）
            tap(end.findViewById(R.id.btn_return_home));
            assertTrue(room.isFinishing());
            assertEquals(1, ((ViewPager) main.findViewById(R.id.main_fragment_viewpager)).getCurrentItem());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
