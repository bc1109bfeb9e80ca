/*
 * Tests the room's gift panel and the overlay's gift shows against the backend server state.
 * enterRoom logs in, opens the host's channel from home, stores the room activity and the
 * overlay's decor view in fields, and pauses the choreographer. Every test must therefore call it
 * before openPanel, pick or chatHas. Charges are checked both in the panel's balance label and in
 * the server's user records, which the backend changes as it handles sends. Incoming gifts come
 * from a joined peer that sends GIFT frames over the room socket.
 */
package com.galridex.live.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galridex.live.JobTestBase;
import com.galridex.live.R;
import com.galridex.live.datebase.dao.GiftDao;
import com.galridex.live.ui.activity.ActivityPay;
import com.galridex.server.BackendState;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 17 and 18: the gift panel of a room (balance, send, combo, too little balance) and the gift
 * shows of an incoming gift, against the backend replacement.
 */
public class RoomGiftsDialogTest extends JobTestBase {

    /**
     * Set by enterRoom; null until then.
     */
    private Activity room;
    /**
     * Decor view of the overlay dialog's window, searched for the gift show, income and chat
     * views.
     */
    private View overlay;

    @Test
    public void sendGiftChargesTheBalanceAndShowsTheGift() {
        enterRoom("13800000003");
        BackendState.User wang = server.state().userByName("观众小王");
        BackendState.User mei = server.state().userByName("主播小美");
        // Read before sending so each charge is checked as a difference; the expected differences
        // in these tests imply that 么么哒 costs 50 and a rose costs 1.
        int money = wang.money;
        int income = mei.anchorrich;
        View panel = openPanel(String.valueOf(money));

        pick(panel, "么么哒");
        panel.findViewById(R.id.room_gifts_tool_send).performClick();

        // The sender loses the same 50 that the host's anchorrich gains, so the wait covers both
        // sides of the transfer.
        waitUntil("charged and paid to the host", () -> wang.money == money - 50 && mei.anchorrich == income + 50);
        assertEquals(String.valueOf(money - 50), text(panel, R.id.room_gifts_show_money));
        // 么么哒 is a full-screen gift: the middle show names the sender, the income label follows
        waitUntil("full-screen show", () -> overlay.findViewById(R.id.fl_middle_gifts_show).getVisibility() == View.VISIBLE
                && text(overlay.findViewById(R.id.fl_middle_gifts_show), R.id.tv_user_name).contains("送出么么哒"));
        // The income label follows the host's anchorrich after the gift: with 1000 before, it
        // would read 开心豆 1050.
        assertEquals("开心豆 " + (income + 50), text(overlay, R.id.tv_master_room_show_money));
        waitUntil("chat line", () -> chatHas("送了1个么么哒"));
    }

    @Test
    public void countOfANonComboGiftCanBeRaised() {
        enterRoom("13800000003");
        BackendState.User wang = server.state().userByName("观众小王");
        int money = wang.money;
        View panel = openPanel(String.valueOf(money));

        pick(panel, "么么哒");
        // The add button shows for a non-combo gift such as 么么哒; one tap raises the count from 1
        // to 2.
        assertEquals(View.VISIBLE, panel.findViewById(R.id.room_gifts_tool_send_add).getVisibility());
        click(panel, R.id.room_gifts_tool_send_add);
        assertEquals("2", text(panel, R.id.room_gifts_tool_send_num));
        click(panel, R.id.room_gifts_tool_send);

        // The panel's balance is checked right after the click without waiting, while the server's
        // charge of 2 × 50 = 100 is awaited separately.
        assertEquals(String.valueOf(money - 100), text(panel, R.id.room_gifts_show_money));
        waitUntil("charged for two", () -> wang.money == money - 100);
    }

    @Test
    public void comboIsChargedOncePerStep() {
        enterRoom("13800000003");
        BackendState.User wang = server.state().userByName("观众小王");
        int money = wang.money;
        View panel = openPanel(String.valueOf(money));

        pick(panel, "玫瑰");
        panel.findViewById(R.id.room_gifts_tool_send).performClick();
        // Lets the first send register so that the combo button has replaced the send button
        // before it is tapped.
        idle(500);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.rl_combo_send_gift).getVisibility());
        panel.findViewById(R.id.rl_combo_send_gift).performClick();
        idle(500);
        panel.findViewById(R.id.rl_combo_send_gift).performClick();
        // Three steps of one rose each, so right after the third tap the panel shows money minus
        // 3.
        assertEquals(String.valueOf(money - 3), text(panel, R.id.room_gifts_show_money));

        // the 3 s countdown ends the combo: 3 roses in all, each step charged once
        waitUntil("combo over", () -> panel.findViewById(R.id.room_gifts_tool_send).getVisibility() == View.VISIBLE);
        waitUntil("charged", () -> chatHas("送了3个玫瑰"));
        // Exact equality after the chat line rules out an extra charge when the combo ends, such
        // as 3 roses charged as 4.
        assertEquals(money - 3, wang.money);
        waitUntil("side show counts 3", () -> "x3".equals(text(overlay, R.id.tv_gift_num_one)));
    }

    @Test
    public void tooLittleBalanceLeadsToRecharge() {
        // Set before entering so the panel loads a balance below the 50 that a 么么哒 costs.
        server.state().userByName("观众小王").money = 20;
        enterRoom("13800000003");
        View panel = openPanel("20");

        pick(panel, "么么哒");
        panel.findViewById(R.id.room_gifts_tool_send).performClick();
        idle(500);

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("余额不足，请先充值", text(prompt.findViewById(android.R.id.content), R.id.tv_single_content));
        // The refused send leaves the panel label at 20, and the later server check shows the
        // backend balance unchanged too.
        assertEquals("20", text(panel, R.id.room_gifts_show_money));
        prompt.findViewById(R.id.rb_command_confirm).performClick();
        // getNextStartedActivity consumes the recorded intent, so the second check below sees only
        // the start caused by the recharge link.
        assertEquals(ActivityPay.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
        assertEquals(20, server.state().userByName("观众小王").money);
        // the panel's own recharge link leads there too
        panel.findViewById(R.id.room_gifts_tool_recharge).performClick();
        idle(100);
        assertEquals(ActivityPay.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNoGiftsStoredThePanelAsksTheServer() {
        enterRoom("13800000003");
        GiftDao dao = new GiftDao(room);
        // Waits until room entry has stored every server gift, so clearing the table afterwards is
        // not undone by that same storing.
        waitUntil("gifts stored on room entry", () -> dao.queryForAll().size() == server.state().gifts.size());
        dao.clearTableData();
        View panel = openPanel(String.valueOf(server.state().userByName("观众小王").money));
        // Finding a server gift in the panel after the table was cleared shows that the panel
        // fetched the gifts from the server.
        assertTrue(findText(panel, "游艇") != null);
    }

    @Test
    public void giftsComeInPagesOfEightAndOnlyThePickedOneIsSent() {
        // Adds six gifts with ids 6 to 11, each priced at its id; together with the seeded gifts
        // this makes 11, which at eight per page gives pages of 8 and 3.
        for (int i = 6; i <= 11; i++) {
            BackendState.Gift gift = new BackendState.Gift();
            gift.id = i;
            gift.giftName = "礼物" + i;
            gift.giftTypeName = "普通礼物";
            gift.giftPrice = i;
            gift.giftImage = "";
            server.state().gifts.put(i, gift);
        }
        enterRoom("13800000003");
        BackendState.User wang = server.state().userByName("观众小王");
        int money = wang.money;
        View panel = openPanel(String.valueOf(money));
        // The banner's first child is its ViewPager, whose children are the page RecyclerViews in
        // order.
        ViewPager pages = (ViewPager) ((ViewGroup) panel.findViewById(R.id.banner_room_gifts)).getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(8, ((RecyclerView) pages.getChildAt(0)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) pages.getChildAt(1)).getAdapter().getItemCount());

        // Picks on the first page and then on the second; the charge of exactly 10, the price of
        // 礼物10, shows that only the last pick is sent.
        pick(panel, "么么哒");
        pages.setCurrentItem(1);
        idle(500);
        pick(panel, "礼物10");
        panel.findViewById(R.id.room_gifts_tool_send).performClick();

        waitUntil("charged", () -> wang.money != money);
        // Idles again after the first charge so that a second, wrong send would also have landed
        // before the exact check.
        idle(500);
        assertEquals(money - 10, wang.money);
    }

    @Test
    public void anotherViewersGiftsShowWithTheirCountAndTheIncome() throws Exception {
        enterRoom("13800000003");
        int income = server.state().userByName("主播小美").anchorrich;
        // A second viewer in the same room; its frames reach the overlay through the room socket.
        Peer li = joinRoom("富豪老李");
        // a combo of two lollipops (5 each) in the side banner, the count going up
        li.send("{'type':'GIFT','body':'10001#2#1','over':false}");
        li.send("{'type':'GIFT','body':'10001#2#2','over':true}");
        waitUntil("side show", () -> "x2".equals(text(overlay, R.id.tv_gift_num_one)));
        assertTrue(text(overlay, R.id.tv_user_name_one).contains("富豪老李"));
        assertEquals("送1个棒棒糖", text(overlay, R.id.tv_gift_info_one));
        // The income covers both lollipops: income plus 2 × 5.
        assertEquals("开心豆 " + (income + 10), text(overlay, R.id.tv_master_room_show_money));
        waitUntil("chat line", () -> chatHas("送了2个棒棒糖"));

        // two full-screen gifts play one after the other, then the middle area hides
        View middle = overlay.findViewById(R.id.fl_middle_gifts_show);
        li.send("{'type':'GIFT','body':'10001#4#1','over':true}");
        li.send("{'type':'GIFT','body':'10001#5#1','over':true}");
        waitUntil("car", () -> middle.getVisibility() == View.VISIBLE && text(middle, R.id.tv_user_name).contains("送出跑车"));
        waitUntil("yacht", () -> middle.getVisibility() == View.VISIBLE && text(middle, R.id.tv_user_name).contains("送出游艇"));
        waitUntil("middle area hides", () -> middle.getVisibility() == View.GONE);
        // 1510 is the 10 from the lollipops plus 1500 for the car and the yacht together.
        assertEquals("开心豆 " + (income + 1510), text(overlay, R.id.tv_master_room_show_money));
    }

    /** Logs in through the app's phone login and opens the live channel from the home list. */
    private void enterRoom(String phone) {
        Activity main = loginInApp(phone);
        clickRow(main.getWindow().getDecorView(), "主播小美");
        room = follow(main);
        // Waits for the gift tool button because openPanel clicks it through the stored overlay.
        waitUntil("room overlay", () -> overlay() != null && overlay().findViewById(R.id.room_message_tool_gift) != null);
        overlay = overlay();
        // from here animation frames wait for the clock: the combo countdown and the gift shows
        // take the time that the test lets pass, as on a device
        ShadowChoreographer.setPaused(true);
    }

    private View overlay() {
        MasterRoomFragment f = (MasterRoomFragment) ((FragmentActivity) room).getSupportFragmentManager()
                .findFragmentByTag(MasterRoomFragment.class.getSimpleName());
        // Null while the fragment or its dialog is missing, so waitUntil can poll it.
        return f == null || f.getDialog() == null ? null : f.getDialog().getWindow().getDecorView();
    }

    /** Opens the gift panel from the room's tool bar; it shows the balance once the user info is back. */
    private View openPanel(String balance) {
        overlay.findViewById(R.id.room_message_tool_gift).performClick();
        // The panel is taken as the most recently shown dialog, so no other dialog may open
        // between the click and this line.
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Waits for both the gift list and the expected balance string, since the gifts and the
        // user info arrive separately.
        waitUntil("gifts and balance", () -> findText(panel, "么么哒") != null
                && balance.equals(text(panel, R.id.room_gifts_show_money)));
        return panel;
    }

    private static void pick(View panel, String gift) {
        clickRow(panel, gift);
        // A short idle lets the selection settle before the caller sends.
        idle(100);
    }

    private boolean chatHas(String line) {
        // Only attached child rows are scanned, so a line that has scrolled out of the list is not
        // found.
        ViewGroup list = overlay.findViewById(R.id.room_message_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(R.id.tv_room_information);
            if (tv != null && tv.getText().toString().contains(line)) {
                return true;
            }
        }
        return false;
    }
}
