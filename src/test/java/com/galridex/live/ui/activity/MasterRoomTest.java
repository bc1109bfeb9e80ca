/*
 * Tests watching a live room as a viewer or a manager. enterRoom logs in through the app, taps the
 * host's card on home and follows the started room activity. It then waits until the overlay
 * dialog fragment tagged MasterRoomFragment has its views, and it stores the main activity for
 * tests that go back home. Other viewers are Peer connections joined to the room socket.
 * server.state() is set up before entering and checked after actions. userCard waits until the
 * latest dialog is a showing UserCardDialog.
 */
package com.galridex.live.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.galridex.live.JobTestBase;
import com.galridex.live.R;
import com.galridex.live.dialog.SingleConfirmDialog;
import com.galridex.live.dialog.usercard.UserCardDialog;
import com.galridex.server.BackendServer;
import com.galridex.server.BackendState;

import org.java_websocket.WebSocket;
import org.java_websocket.server.WebSocketServer;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 14–16 and 19–25: watching 主播小美's live room, entered from her card on home. */
public class MasterRoomTest extends JobTestBase {

    /**
     * Set by enterRoom and used after the room closes to check the home screen.
     */
    private Activity main;

    @Test
    public void liveChannelShowsHostVisitorsAndHearts() throws Exception {
        ActivityMasterRoom room = enterRoom("13800000003");
        View overlay = overlay(room);
        assertEquals("主播小美", text(overlay, R.id.tv_master_room_username));
        assertEquals("房间号：10001", text(overlay, R.id.tv_master_room_chat_id));
        // The count is 1 before anyone else joins, even though robots appear among the avatars.
        waitUntil("online count", () -> "1人".equals(text(overlay, R.id.tv_master_room_online_number)));
        ViewGroup visitors = (ViewGroup) overlay.findViewById(R.id.rv_master_room_online_persons);
        // The visitor list holds the robots plus the current user.
        waitUntil("my avatar and the robots'", () -> visitors.getChildCount() == BackendState.ROBOT_COUNT + 1);
        assertEquals(View.GONE, room.findViewById(R.id.room_master_video_loading).getVisibility());

        // animations run as time passes, not all at once
        ShadowChoreographer.setPaused(true);
        ViewGroup hearts = (ViewGroup) overlay.findViewById(R.id.room_message_periscope);
        waitUntil("hearts float up", () -> hearts.getChildCount() > 0);
        // A second viewer raises the count to 2, shows an entrance and adds an avatar; closing its
        // socket brings the count back to 1.
        Peer laoLi = joinRoom("13800000004");
        waitUntil("2 online", () -> "2人".equals(text(overlay, R.id.tv_master_room_online_number)));
        waitUntil("老李's entrance", () -> shows(overlay.findViewById(R.id.ll_visitor_in), "富豪老李"));
        waitUntil("老李's avatar", () -> visitors.getChildCount() == BackendState.ROBOT_COUNT + 2);
        laoLi.closeBlocking();
        waitUntil("老李 gone", () -> "1人".equals(text(overlay, R.id.tv_master_room_online_number)));
    }

    @Test
    public void endOfTheLiveClosesTheRoom() {
        ActivityMasterRoom room = enterRoom("13800000003");
        // The end comes from the server side; the room shows a confirm dialog and closes only when
        // it is confirmed.
        server.endLive("10001");
        waitUntil("end dialog", () -> ShadowDialog.getLatestDialog() instanceof SingleConfirmDialog);
        Dialog end = ShadowDialog.getLatestDialog();
        assertTrue(shows(end.getWindow().getDecorView(), "直播已结束"));
        end.findViewById(R.id.btn_confirm).performClick();
        assertTrue(room.isFinishing());
    }

    @Test
    public void followingFromTheRoomListsTheHostUnderMyFollows() {
        BackendState state = server.state();
        // Removes the follow first so the follow button shows on entry.
        state.deleteFollow(state.userById(10003), 10001);
        ActivityMasterRoom room = enterRoom("13800000003");
        View overlay = overlay(room);
        View follow = overlay.findViewById(R.id.btn_master_room_follows);
        waitUntil("follow button", () -> follow.getVisibility() == View.VISIBLE);
        follow.performClick();
        waitUntil("button hidden", () -> follow.getVisibility() == View.GONE);
        assertEquals("关注成功", lastToast());
        // The follow is stored for viewer 10003 and host 10001.
        assertNotNull(state.findFollow(10003, 10001));
        waitUntil("followed line", () -> shows(overlay, "观众小王 关注了主播"));

        click(overlay, R.id.room_message_tool_close);
        assertTrue(room.isFinishing());
        // The home tab layout's first child holds the tab views; tab 1 lists the followed hosts.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.home_tablayout)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        waitUntil("主播小美 under my follows", () -> findText(main.getWindow().getDecorView(), "主播小美") != null);
    }

    @Test
    public void unfollowingOnTheHostCardAsksFirstAndAFailedFollowKeepsTheButton() {
        ActivityMasterRoom room = enterRoom("13800000003");
        View overlay = overlay(room);
        click(overlay, R.id.iv_room_master_headimg);
        userCard().findViewById(R.id.rb_to_follow).performClick();
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(shows(ask, "确定不再关注TA吗？"));
        findText(ask, "不再关注").performClick();
        // Unfollowing waits for the server's record to go before checking that the button returns.
        waitUntil("unfollowed", () -> server.state().findFollow(10003, 10001) == null);
        View follow = overlay.findViewById(R.id.btn_master_room_follows);
        waitUntil("follow button back", () -> follow.getVisibility() == View.VISIBLE);

        // With the server stopped the follow request fails, and the button must stay visible.
        server.stop();
        follow.performClick();
        waitUntil("failure toast", () -> "关注失败".equals(lastToast()));
        assertEquals(View.VISIBLE, follow.getVisibility());
    }

    @Test
    public void hostCardOpensTheHostsHomePage() {
        ActivityMasterRoom room = enterRoom("13800000003");
        click(overlay(room), R.id.iv_room_master_headimg);
        View card = userCard();
        assertTrue(shows(card, "主播小美"));
        card.findViewById(R.id.rb_to_home).performClick();
        Activity home = follow(room);
        waitUntil("home page", () -> shows(home.getWindow().getDecorView(), "主播小美"));
        assertEquals("粉丝 2", text(home.getWindow().getDecorView(), R.id.tv_user_home_my_fens));
        // the page is built from the card at once: no loading left over it
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // unfollow, then leave the page before the reply comes
        tap(home.findViewById(R.id.rb_to_follow));
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不再关注").performClick();
        // Leaving before the reply arrives; the server still records the unfollow, and the idle
        // lets the late reply come after the page is gone.
        leave(home);
        waitUntil("unfollowed", () -> server.state().findFollow(10003, 10001) == null);
        idle(500);
    }

    @Test
    public void leavingTheRoomWhileAUserCardLoadsOpensNoCard() {
        ActivityMasterRoom room = enterRoom("13800000003");
        // the card's request goes out; its reply comes on the main looper, after the room is gone
        overlay(room).findViewById(R.id.iv_room_master_headimg).performClick();
        // The room is left right after the tap, so the card's reply arrives with no room to show
        // it in.
        leave(room);
        idle(1000);
        assertFalse(ShadowDialog.getLatestDialog() instanceof UserCardDialog);
    }

    @Test
    public void reportingTheHostIsRecorded() {
        ActivityMasterRoom room = enterRoom("13800000003");
        click(overlay(room), R.id.iv_room_master_headimg);
        userCard().findViewById(R.id.tv_report_host).performClick();
        waitUntil("report toast", () -> "举报成功".equals(lastToast()));
        // The first report is read, since this test makes only one.
        BackendState.Report report = server.state().reports.get(0);
        assertEquals(10003, report.from);
        assertEquals("10001", report.channel);
    }

    @Test
    public void sharingOffersWeChatAndSaysNothingUntilDone() throws Exception {
        ActivityMasterRoom room = enterRoom("13800000003");
        View overlay = overlay(room);
        Peer laoLi = joinRoom("13800000004");
        View share = overlay.findViewById(R.id.room_message_tool_share);
        waitUntil("share button", () -> share.getVisibility() == View.VISIBLE);
        share.performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The sheet is taken as the latest dialog; only the WeChat friend option is tapped.
        findText(sheet, "微信好友").performClick();
        idle(500);
        // the share never reports completion, so the room hears of no share
        assertFalse(laoLi.got("CTB"));
    }

    @Test
    public void managerSilencesAndKicksAViewerButNotTheHost() throws Exception {
        // Makes the second user a manager of channel 10001 before entering, so the room loads with
        // those rights.
        server.state().channels.get("10001").managers.add(10004L);
        ActivityMasterRoom room = enterRoom("13800000004");
        View overlay = overlay(room);
        click(overlay, R.id.iv_room_master_headimg);
        View hostCard = userCard();
        hostCard.findViewById(R.id.rb_to_slient).performClick();
        // Actions on the host are refused with toasts at once, with no wait.
        assertEquals("你没有禁言的权限", lastToast());
        hostCard.findViewById(R.id.rb_to_go_out).performClick();
        assertEquals("你没有踢人的权限", lastToast());
        hostCard.findViewById(R.id.iv_close_dialog).performClick();

        Peer wang = joinRoom("13800000003");
        wang.say("BD", "我来了");
        waitUntil("小王's line", () -> shows(overlay, "观众小王我来了"));
        // 小王's avatar in the chat line opens his card: the manager's card
        RecyclerView chat = (RecyclerView) overlay.findViewById(R.id.room_message_list);
        // The last chat child is the line just awaited; its avatar opens that viewer's card.
        chat.getChildAt(chat.getChildCount() - 1).findViewById(R.id.civ_user_avatar).performClick();
        userCard().findViewById(R.id.rb_to_slient).performClick();
        // The server keeps silenced users in gagged and kicked users in kicked, by user id.
        waitUntil("小王 silenced", () -> server.state().channels.get("10001").gagged.contains(10003L));

        chat.getChildAt(chat.getChildCount() - 1).findViewById(R.id.civ_user_avatar).performClick();
        userCard().findViewById(R.id.rb_to_go_out).performClick();
        waitUntil("小王 kicked", () -> wang.got("\"type\":\"KICK\""));
        assertTrue(server.state().channels.get("10001").kicked.contains(10003L));
        waitUntil("kick line", () -> shows(overlay, "观众小王 被踢出了房间"));
    }

    @Test
    public void kickedViewerLeavesAndCannotComeBack() throws Exception {
        server.state().channels.get("10001").managers.add(10004L);
        ActivityMasterRoom room = enterRoom("13800000003");
        Peer laoLi = joinRoom("13800000004");
        // The kick is sent only after the peer has received its PMG frame.
        waitUntil("老李 is manager", () -> laoLi.got("PMG"));
        // The kick frame names the kicked user's id and the manager's id.
        laoLi.send("{\"type\":\"KICK\",\"body\":\"10003\",\"manager\":\"10004\"}");
        waitUntil("room closed", room::isFinishing);
        assertEquals("你已被管理员请出房间", lastToast());

        clickRow(main.getWindow().getDecorView(), "主播小美");
        // Tapping the host again starts no activity, so the kicked viewer cannot come back.
        idle(500);
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void chatLinesGoBetweenTwoViewers() throws Exception {
        ActivityMasterRoom room = enterRoom("13800000003");
        View overlay = overlay(room);
        Peer laoLi = joinRoom("13800000004");

        click(overlay, R.id.room_message_tool_sent);
        type(overlay, R.id.room_message_input, "小美晚上好");
        click(overlay, R.id.room_message_sent);
        waitUntil("老李 gets the line", () -> laoLi.got("\"body\":\"小美晚上好\""));
        // The input is cleared after a line is sent.
        assertEquals("", text(overlay, R.id.room_message_input));

        laoLi.say("BD", "欢迎欢迎");
        waitUntil("老李's line on my screen", () -> shows(overlay, "富豪老李欢迎欢迎"));

        // Counts the frames the peer has received so far; an empty send must add none.
        int frames = laoLi.received.size();
        click(overlay, R.id.room_message_sent);
        assertEquals("请输入聊天内容", lastToast());
        idle(500);
        assertEquals(frames, laoLi.received.size());
    }

    @Test
    public void chatReconnectsWhenTheSocketDrops() throws Exception {
        ActivityMasterRoom room = enterRoom("13800000003");
        View overlay = overlay(room);
        // A live set from the server's channel, so changes in membership are seen without fetching
        // again.
        Set<Long> online = server.state().channels.get("10001").online;
        waitUntil("in the room", () -> online.contains(10003L));
        // what a network drop does: the server's end of the room socket closes
        Field chat = BackendServer.class.getDeclaredField("chat");
        // The server's chat socket server is a private field and is read by reflection.
        chat.setAccessible(true);
        for (WebSocket socket : ((WebSocketServer) chat.get(server)).getConnections()) {
            socket.close();
        }
        // The app reconnects by itself: the viewer leaves the online set and comes back with no
        // action from the test.
        waitUntil("dropped", () -> !online.contains(10003L));
        waitUntil("back in the room", () -> online.contains(10003L));
        // A new peer then receives a line typed after the reconnect, which shows that sending
        // works again.
        Peer laoLi = joinRoom("13800000004");
        click(overlay, R.id.room_message_tool_sent);
        type(overlay, R.id.room_message_input, "又连上了");
        click(overlay, R.id.room_message_sent);
        waitUntil("老李 gets the line", () -> laoLi.got("又连上了"));
    }

    @Test
    public void flyMessageFliesAndIsCharged() {
        ActivityMasterRoom room = enterRoom("13800000003");
        View overlay = overlay(room);
        BackendState.User me = server.state().userById(10003);
        int money = me.money;
        // frames only as time passes, so the 15 s flight is not run through at once
        ShadowChoreographer.setPaused(true);
        click(overlay, R.id.room_message_tool_sent);
        // The fly toggle is switched on before the text is typed and sent.
        click(overlay, R.id.iv_master_room_chat_fly);
        type(overlay, R.id.room_message_input, "小美最美");
        click(overlay, R.id.room_message_sent);
        View barrage = overlay.findViewById(R.id.rl_fragment_room_dm);
        waitUntil("the line flies", () -> shows(barrage, "小美最美"));
        // The server takes FLY_MESSAGE_PRICE from the user's money for the flying line.
        waitUntil("fly charged", () -> me.money == money - BackendState.FLY_MESSAGE_PRICE);
    }

    /** Logs in by phone through the app, taps 主播小美's card on home and waits for the room's overlay. */
    private ActivityMasterRoom enterRoom(String phone) {
        main = loginInApp(phone);
        clickRow(main.getWindow().getDecorView(), "主播小美");
        ActivityMasterRoom room = (ActivityMasterRoom) follow(main);
        // Waits for the username view, not just the dialog, so callers can read the overlay at
        // once.
        waitUntil("room overlay", () -> overlayDialog(room) != null
                && overlayDialog(room).findViewById(R.id.tv_master_room_username) != null);
        return room;
    }

    /** The user card the last tap opened, once its data has come. */
    private static View userCard() {
        // isShowing rules out a dismissed card from an earlier tap that is still the latest
        // dialog.
        waitUntil("user card", () -> ShadowDialog.getLatestDialog() instanceof UserCardDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static Dialog overlayDialog(ActivityMasterRoom room) {
        // Returns null until the fragment is added, so enterRoom's wait can poll it.
        DialogFragment overlay = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("MasterRoomFragment");
        return overlay == null ? null : overlay.getDialog();
    }

    private static View overlay(ActivityMasterRoom room) {
        // Expects the overlay to exist; call it only after enterRoom.
        return overlayDialog(room).getWindow().getDecorView();
    }
}
