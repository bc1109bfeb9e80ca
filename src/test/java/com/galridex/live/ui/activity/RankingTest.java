/*
 * Drives the ranking screens end to end against the test backend. Each test seeds gifts or live
 * sessions through BackendState, opens a screen by the app's own taps, then reads the bound rows.
 * The helpers page, tab and column find a pager's fragment, switch its tab and collect one
 * TextView per row. Every list read waits on waitUntil for a row count first, because pages load
 * asynchronously. The state field is set at the start of each test that gives gifts, so give must
 * only run after that assignment.
 */
package com.galridex.live.ui.activity;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galridex.live.JobTestBase;
import com.galridex.live.R;
import com.galridex.live.dialog.MasterRoomFragment;
import com.galridex.live.ui.fragment.FragmentLiveLog;
import com.galridex.live.ui.fragment.FragmentLiveMoney;
import com.galridex.live.ui.fragment.FragmentMoneyRanking;
import com.galridex.live.ui.fragment.FragmentRankingCharm;
import com.galridex.live.ui.fragment.FragmentRankingRich;
import com.galridex.server.BackendState;

import org.junit.Test;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 13, 26 and 36: the charm and rich ranks (home's ranking icon), the room's contribution rank
 * (the room's money label) and a host's live manager (the user centre's row), on what the backend
 * holds. The seed: 富豪老李 gave 主播小美 跑车×2 (1000), 观众小王 gave her 棒棒糖×10 (50).
 */
public class RankingTest extends JobTestBase {

    /**
     * Backend data of the running test server; null until a test assigns it, which give relies on.
     */
    private BackendState state;

    /**
     * Looks the gift up by its display name across every gift the backend holds, then sends count
     * of it from the named user into the channel keyed by its id string; an unknown name fails the
     * test instead of returning null.
     */
    private BackendState.Trade give(String from, String channel, String gift, int count) {
        for (BackendState.Gift g : state.gifts.values()) {
            if (g.giftName.equals(gift)) {
                return state.sendGift(state.userByName(from), state.channels.get(channel), g.id, count);
            }
        }
        throw new AssertionError("no gift " + gift);
    }

    /** The page of the activity's pager that is a fragment of this type. */
    private static View page(Activity activity, Class<? extends Fragment> type, int index) {
        // Scans all fragments the manager holds, not only the visible one; an index of 0 takes the
        // first fragment of the type, and any other index must match the page's xmoney_rank_index
        // argument.
        for (Fragment page : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(page) && (index == 0 || page.getArguments().getInt("xmoney_rank_index") == index)) {
                return page.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps the pager's tab at this position. */
    private static void tab(Activity activity, int position) {
        // The tab layout's first child holds the tab views, so position counts tabs from the left;
        // the 300 ms idle lets the pager settle before a page is read.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.rankTabLayout)).getChildAt(0);
        tabs.getChildAt(position).performClick();
        idle(300);
    }

    /** What each row of the page's list shows in the view viewId, row by row (bound as the list scrolls). */
    private static List<String> column(View page, int listId, int viewId) {
        RecyclerView list = (RecyclerView) page.findViewById(listId);
        List<String> texts = new ArrayList<>();
        // Walks the adapter's count rather than the attached children, so rows off screen are read
        // too.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView view = (TextView) listItem(list, i).findViewById(viewId);
            // A hidden view yields an empty string, which is how the rank number column reads as
            // blank for the top three rows.
            texts.add(view.getVisibility() == View.VISIBLE ? view.getText().toString().trim() : "");
        }
        return texts;
    }

    /**
     * Counts adapter items on the list with id recycler_view, the id the charm, rich and live
     * manager pages use.
     */
    private static int rows(View page) {
        return ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    /** Logs the host in and opens 直播管理 from the user centre. */
    private Activity openLiveManager(String phone) {
        login(phone);
        Activity main = openApp();
        click(main, R.id.rl_main_bottom_tabl2);
        clickRow(main.findViewById(R.id.rv_setting_item), "直播管理");
        Activity manager = follow(main);
        // The toolbar title confirms the tap reached the live manager and not another row.
        assertEquals("直播管理", text(manager, R.id.tv_toolbar_top_title));
        return manager;
    }

    @Test
    public void charmAndRichRanksFollowTheGifts() {
        state = server.state();
        // Charm numbers: 2 yachts at 1000 each put 主播阿强 at 2000, ahead of 主播小美, whose 1050 from
        // the seed plus 3 and 2 roses from the newcomers gives 1055.
        give("观众小王", "10002", "游艇", 2);
        // Registers 新人3 then 新人2, each with 10 coins, and each gives as many roses as its number,
        // so the rich rank ends with 3 and then 2.
        for (int i = 3; i > 1; i--) {
            state.register("新人" + i, "abc123", "1390000000" + i).money = 10;
            give("新人" + i, "10001", "玫瑰", i);
        }
        login("13800000003");
        Activity main = openApp();
        click(main, R.id.iv_home_top_ranking);
        Activity rank = follow(main);
        assertEquals("排行榜", text(rank, R.id.tv_toolbar_top_title));

        View charm = page(rank, FragmentRankingCharm.class, 0);
        waitUntil("charm rank", () -> rows(charm) == 2);
        assertEquals(asList("主播阿强", "主播小美"), column(charm, R.id.recycler_view, R.id.item_ranking_user_name));
        assertEquals("2000", column(charm, R.id.recycler_view, R.id.item_ranking_user_charm).get(0));
        assertEquals("1055", column(charm, R.id.recycler_view, R.id.item_ranking_user_coin).get(1));

        tab(rank, 1);
        View rich = page(rank, FragmentRankingRich.class, 0);
        waitUntil("rich rank", () -> rows(rich) == 4);
        // Rich order by coins spent: 观众小王 50 + 2000 = 2050, 富豪老李 1000, 新人3 3, 新人2 2.
        assertEquals(asList("观众小王", "富豪老李", "新人3", "新人2"), column(rich, R.id.recycler_view, R.id.item_ranking_user_name));
        // Only the fourth row shows a visible rank number; the first three leave it hidden.
        assertEquals(asList("", "", "", "NO.4"), column(rich, R.id.recycler_view, R.id.item_ranking_num));
        assertEquals("2", column(rich, R.id.recycler_view, R.id.item_ranking_user_coin).get(3));
    }

    @Test
    public void roomContributionRankListsTheGiversByDayAndInTotal() {
        state = server.state();
        // Moves the 3 yachts back 400 days, so they fall outside the day rank but still count in
        // the total one.
        give("观众小王", "10001", "游艇", 3).time -= 400L * 24 * 3600 * 1000;
        login("13800000003");
        Activity main = openApp();
        RecyclerView channels = (RecyclerView) main.findViewById(R.id.recycler_view);
        // Waiting for more than one card keeps the view holder lookup at position 1 from coming
        // back null.
        waitUntil("channel cards", () -> channels.getAdapter().getItemCount() > 1);
        channels.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity room = follow(main);
        View overlay = ((MasterRoomFragment) ((FragmentActivity) room).getSupportFragmentManager()
                .findFragmentByTag("MasterRoomFragment")).getDialog().getWindow().getDecorView();
        // 房间收到 RK 之后，点开心豆才打开贡献榜
        waitUntil("contribution rank opened from the money label", () -> {
            // Clicks on every poll, because a tap before the room is ready starts nothing; the
            // loop ends once an activity launch is pending.
            overlay.findViewById(R.id.ll_master_room_show_money).performClick();
            return shadowOf(room).peekNextStartedActivity() != null;
        });
        Activity rank = follow(room);
        assertEquals("贡献榜", text(rank, R.id.tv_toolbar_top_title));

        View day = page(rank, FragmentMoneyRanking.class, FragmentMoneyRanking.DR);
        // The day rank holds only today's seed gifts: 1000 + 50 = 1050.
        assertEquals(asList("富豪老李", "观众小王"), column(day, R.id.rv_money_ranking_list, R.id.item_ranking_user_name));
        assertEquals(asList("贡献 1000 开心豆", "贡献 50 开心豆"), column(day, R.id.rv_money_ranking_list, R.id.item_ranking_user_charm));
        assertEquals("总贡献：1050", ((TextView) day.findViewById(R.id.tv_money_ranking_total)).getText().toString());

        tab(rank, 2);
        View total = page(rank, FragmentMoneyRanking.class, FragmentMoneyRanking.SR);
        // The total rank adds the old yachts: 观众小王 3000 + 50 = 3050 now leads 富豪老李 at 1000, for
        // 4050 in all.
        assertEquals(asList("观众小王", "富豪老李"), column(total, R.id.rv_money_ranking_list, R.id.item_ranking_user_name));
        assertEquals("总贡献：4050", ((TextView) total.findViewById(R.id.tv_money_ranking_total)).getText().toString());
    }

    @Test
    public void hostLiveManagerListsGiftIncomeAndSessions() {
        state = server.state();
        // With this yacht, the income rows list newest first: the yacht, then the seed's lollipops
        // and sports cars.
        give("富豪老李", "10001", "游艇", 1);
        BackendState.LiveSession session = state.stopLive(state.channels.get("10001"));
        // Rewrites the stopped session to have lasted exactly 95 minutes, which the log must show
        // as 95分钟.
        session.start = session.end - 95 * 60000L;
        Activity manager = openLiveManager("13800000001");

        View income = page(manager, FragmentLiveMoney.class, 0);
        waitUntil("gift income", () -> rows(income) == 3);
        assertEquals(asList("游艇X1", "棒棒糖X10", "跑车X2"), column(income, R.id.recycler_view, R.id.tv_live_money_gift_name));
        assertEquals(asList("来自 富豪老李", "来自 观众小王", "来自 富豪老李"), column(income, R.id.recycler_view, R.id.tv_live_money_gift_from));
        assertEquals(asList("魅力值 +1000", "魅力值 +50", "魅力值 +1000"), column(income, R.id.recycler_view, R.id.tv_live_gift_money));

        tab(manager, 1);
        View log = page(manager, FragmentLiveLog.class, 0);
        waitUntil("live log", () -> rows(log) == 1);
        // The expected start and end texts are built from the session's own epoch values in the
        // default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        assertEquals(format.format(new Date(session.start)), column(log, R.id.recycler_view, R.id.tv_live_log_start_time).get(0));
        assertEquals(format.format(new Date(session.end)), column(log, R.id.recycler_view, R.id.tv_live_log_end_time).get(0));
        assertEquals("95分钟", column(log, R.id.recycler_view, R.id.tv_live_log_time).get(0));
    }

    /** A page of 10 rows, then the short last page when the list loads more at its end. */
    @Test
    public void liveManagerLoadsTheLastShortPage() {
        state = server.state();
        // Each turn adds one rose gift and one zero-length session for user 10001, 11 of each.
        for (int i = 0; i < 11; i++) {
            give("富豪老李", "10001", "玫瑰", 1);
            BackendState.LiveSession session = new BackendState.LiveSession();
            session.userid = 10001;
            session.start = session.end = BackendState.now();
            state.sessions.add(session);
        }
        Activity manager = openLiveManager("13800000001");
        for (Class<? extends Fragment> type : asList(FragmentLiveMoney.class, FragmentLiveLog.class)) {
            tab(manager, type == FragmentLiveMoney.class ? 0 : 1);
            View page = page(manager, type, 0);
            // The first load stops at 10 rows; beginLoadingMore then asks for the rest.
            waitUntil("first page", () -> rows(page) == 10);
            ((BGARefreshLayout) page.findViewById(R.id.bga_refresh)).beginLoadingMore();
            // Income ends at 13, the seed's 2 gifts plus 11 roses; the log ends at 12, so one
            // session for this host is held besides the 11 added here.
            waitUntil("last page of " + type.getSimpleName(), () -> rows(page) == (type == FragmentLiveMoney.class ? 13 : 12));
        }
    }

    @Test
    public void hostWithNoGiftsOrSessionsSeesTheEmptyViews() {
        // This host has no gifts and no sessions in the backend, so both tabs must show their
        // empty text.
        Activity manager = openLiveManager("13800000002");
        View income = page(manager, FragmentLiveMoney.class, 0);
        waitUntil("empty income", () -> hasText(income, "暂无直播收益"));
        tab(manager, 1);
        View log = page(manager, FragmentLiveLog.class, 0);
        waitUntil("empty log", () -> hasText(log, "暂无直播记录"));
    }

    @Test
    public void ranksShowTheFailureWhenTheBackendIsGone() {
        login("13800000003");
        Activity main = openApp();
        // Stops the backend after the main screen is open, so the ranking screen's requests find
        // no server.
        server.stop();
        click(main, R.id.iv_home_top_ranking);
        Activity rank = follow(main);
        View charm = page(rank, FragmentRankingCharm.class, 0);
        waitUntil("failure shown", () -> charm.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) charm.findViewById(R.id.empty_view)).getText().toString().startsWith("Failed to connect"));
        // The loading view must be gone, not merely covered, once the error text shows.
        assertEquals("no spinner left", View.GONE, charm.findViewById(R.id.loading_view).getVisibility());
    }
}
