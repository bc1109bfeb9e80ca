/*
 * Robolectric tests drive the main screen against the local `server` backend, whose state each
 * test seeds or changes before `openMain` logs in and opens `ActivityMain`. `openMain` stores that
 * activity in `main`, and `page` reads it to find a page's view, so `openMain` must run before
 * `page`. `cards` turns each list position into a "name state" string, `dragUp` fakes the pull
 * that loads more, and `addHosts` adds channels so the list spans two pages. The tests then check
 * card text, banner flipping, started intents and what the empty view shows.
 */
package com.galridex.live.ui.fragment;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galridex.live.JobTestBase;
import com.galridex.live.R;
import com.galridex.live.ui.activity.ActivityMain;
import com.galridex.live.ui.activity.ActivityMasterRoom;
import com.galridex.live.ui.activity.ActivityPay;
import com.galridex.live.ui.activity.ActivityWithFragment;
import com.galridex.live.datamanager.UrlConfig;
import com.galridex.server.BackendServer;
import com.galridex.server.BackendState;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9, 10 and 11: the home list with banners, paging and refresh; banner pages; my follows. */
public class HomeTest extends JobTestBase {

    /**
     * Assigned only in `openMain`; `page` dereferences it, so it stays null until `openMain` has
     * run.
     */
    private ActivityMain main;

    private void openMain(String phone) {
        // `login` runs before `openApp`, so the main screen opens with this phone's session
        // already in place.
        login(phone);
        main = (ActivityMain) openApp();
    }

    private View page(Class<? extends Fragment> type) {
        // The pages are child fragments of `FragmentHome`, not of the activity, so each
        // `FragmentHome` found is searched one level down for the first instance of the type.
        for (Fragment home : main.getSupportFragmentManager().getFragments()) {
            if (home instanceof FragmentHome) {
                for (Fragment page : home.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(page)) {
                        return page.getView();
                    }
                }
            }
        }
        // Reached when no attached `FragmentHome` holds a child of that type, so a test fails here
        // with the type's name rather than with a null view later.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The host names on the cards the list holds (bound one by one, as the user scrolls). */
    private static List<String> cards(View page) {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        // The loop covers every adapter position, not only the attached children, because each
        // position is bound through `listItem`.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View card = listItem(list, i);
            TextView name = (TextView) card.findViewById(R.id.item_master_name);
            // Positions without a host-name view are skipped, so the banner at position 0 is not
            // counted: a size of 5 means five channel cards, and an entry reads like "主播小美 直播中".
            if (name != null) {
                names.add(name.getText().toString().trim() + " " + ((TextView) card.findViewById(R.id.tv_channel_state)).getText());
            }
        }
        return names;
    }

    /** A finger pulling the list up. */
    private static void dragUp(View view) {
        // All events share one time `t`. The finger goes down at y 300, moves up in 20-pixel steps
        // from 280 to 100 (ten moves) and lifts at 100, a 200-pixel upward pull.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int y = 280; y >= 100; y -= 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
        // Runs the main-looper work the gesture posted, so any load it starts is already under way
        // when the caller begins waiting.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Registers `count` hosts with phones "1390000000" plus the index. Each gets a channel keyed
     * and named by its user id as a string and owned by that user; with 4, the phones end in 0 to
     * 3.
     */
    private void addHosts(int count) {
        BackendState state = server.state();
        for (int i = 0; i < count; i++) {
            BackendState.User host = state.register("新主播" + i, "abc123", "1390000000" + i);
            BackendState.Channel channel = new BackendState.Channel();
            channel.channelName = String.valueOf(host.userid);
            channel.owner = host.userid;
            state.channels.put(channel.channelName, channel);
        }
    }

    @Test
    public void homeListsBannersAndChannelsPagesAndRefreshes() {
        // With four extra hosts the channels no longer fit in one page: the test expects five
        // cards first and six after loading more.
        addHosts(4);
        // Puts user 10004 into channel 10001's online set, which the card at position 1 is
        // expected to show as "1在线".
        server.state().channel("10001").online.add(10004L);
        // Position 2 holds user 10002's card (its channel "10002" is the one removed later), so
        // this country id is what the "美国" check at position 2 reads.
        server.state().userById(10002).countryId = 2;
        openMain("13800000003");
        View home = page(FragmentMasterList.class);
        waitUntil("first page", () -> cards(home).size() == 5);
        assertEquals("主播小美 直播中", cards(home).get(0));
        assertEquals("主播阿强 休息中", cards(home).get(1));
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_view);
        // Position 1, not 0, is the first channel card, because position 0 holds the banner.
        View mei = listItem(list, 1);
        assertEquals("1在线", ((TextView) mei.findViewById(R.id.item_master_online_num)).getText().toString());
        assertEquals("开播时间 20:00", ((TextView) mei.findViewById(R.id.tv_host_plan_time)).getText().toString());
        assertEquals("美国", ((TextView) listItem(list, 2).findViewById(R.id.item_master_location)).getText().toString());

        // 轮播：安卓的两张，每 3 秒翻一页
        ViewGroup banner = (ViewGroup) listItem(list, 0);
        // Child 0 of the banner is the pager and child 1 holds one indicator per page, so 2 here
        // means two banner pages.
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        assertEquals(2, ((ViewGroup) banner.getChildAt(1)).getChildCount());
        int shown = pages.getCurrentItem();
        // 3.1 seconds is just past one 3-second flip, so the current item must have moved forward.
        idle(3100);
        assertTrue(pages.getCurrentItem() > shown);

        // 滑到底再往上拉，加载下一页
        listItem(list, 5);
        // Position 5 is the last card of the first page, so the list is at its end when the pull
        // comes.
        dragUp(home.findViewById(R.id.bga_refresh));
        waitUntil("second page", () -> cards(home).size() == 6);

        // 点首页标签重新加载
        server.state().channels.remove("10002");
        // Channel 10002 was removed just before, so a fresh first page can be told apart from an
        // appended one: back to five cards and without "主播阿强 休息中".
        main.findViewById(R.id.rl_main_bottom_tabl0).performClick();
        waitUntil("reloaded", () -> cards(home).size() == 5 && !cards(home).contains("主播阿强 休息中"));

        // After the reload, position 1 is again 主播小美's card, so the room intent must carry channel
        // "10001".
        listItem(list, 1).performClick();
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityMasterRoom.class.getName(), room.getComponent().getClassName());
        assertEquals("10001", room.getStringExtra("extra_channel"));
    }

    @Test
    public void bannerPagesOpenTheirPageOrRecharge() {
        openMain("13800000003");
        ViewGroup banner = (ViewGroup) listItem((RecyclerView) page(FragmentMasterList.class).findViewById(R.id.recycler_view), 0);
        ViewGroup pages = (ViewGroup) banner.getChildAt(0);
        // The banner fills its pages after the data arrives, so the wait lasts until there are
        // more than one.
        waitUntil("banner pages", () -> pages.getChildCount() > 1);
        List<String> opened = new ArrayList<>();
        // Each page's image is clicked and the next started activity is logged as "class web_url".
        // The pay screen has no `web_url`, so string concatenation yields "ActivityPay null",
        // which is what the check expects.
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).findViewById(R.id.iv_main_master_room_banner).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            opened.add(next.getComponent().getClassName() + " " + next.getStringExtra("web_url"));
        }
        String web = ActivityWithFragment.class.getName() + " " + server.state().banners.get(1).carouselUrl;
        assertTrue(opened.toString(), opened.contains(web) && opened.contains(ActivityPay.class.getName() + " null"));
    }

    @Test
    public void listFailureShowsErrorViewAndTapRetries() {
        openMain("13800000003");
        View home = page(FragmentMasterList.class);
        TextView empty = (TextView) home.findViewById(R.id.empty_view);
        waitUntil("first page", () -> cards(home).size() == 2);

        // 断网：不发请求，直接显示网络错误
        ConnectivityManager net = main.getSystemService(ConnectivityManager.class);
        // Kept so the real network can be restored after going offline.
        NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        main.findViewById(R.id.rl_main_bottom_tabl0).performClick();
        // Asserted at once, with no wait: with no active network the tap is expected to show
        // `net_error` without a request.
        assertEquals(main.getString(R.string.net_error), empty.getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());

        // 有网但后台出错：显示列表为空，点一下重新加载
        shadowOf(net).setActiveNetworkInfo(online);
        // The network is present but the backend is gone, so the request fails and the empty view
        // is expected to show `main_master_list_empty`.
        server.stop();
        main.findViewById(R.id.rl_main_bottom_tabl0).performClick();
        waitUntil("error view", () -> empty.getText().toString().equals(main.getString(R.string.main_master_list_empty)));
        // The field is replaced and `UrlConfig.baseUri` is set to the new server's URL, so that
        // the app and later helpers reach the server that is now running.
        server = BackendServer.start();
        UrlConfig.baseUri = server.getBaseUrl();
        // Tapping the empty view retries; success brings back the two seeded cards and hides it.
        empty.performClick();
        waitUntil("list again", () -> cards(home).size() == 2);
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void myFollowsListsFollowedHostsElseEmptyView() {
        openMain("13800000003");
        // Child 0 of the tab layout holds the tab views: tab 1 shows `FragmentMyFollow` and tab 0
        // switches away.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.home_tablayout)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        View follows = page(FragmentMyFollow.class);
        waitUntil("follows", () -> cards(follows).equals(Collections.singletonList("主播小美 直播中")));

        // 断网时回到这页：网络错误；联网后再回来，列表没变也要显示出来
        ConnectivityManager net = main.getSystemService(ConnectivityManager.class);
        // Kept so the real network can be restored after going offline.
        NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        // Switching to tab 0 and back re-shows the follows page, which is when it reloads;
        // offline, `net_error` is asserted without a wait.
        tabs.getChildAt(0).performClick();
        tabs.getChildAt(1).performClick();
        TextView empty = (TextView) follows.findViewById(R.id.empty_view);
        assertEquals(main.getString(R.string.net_error), empty.getText().toString());
        shadowOf(net).setActiveNetworkInfo(online);
        tabs.getChildAt(0).performClick();
        tabs.getChildAt(1).performClick();
        // The follow list is the same as before the outage, yet the empty view must still be
        // hidden again.
        waitUntil("follows again", () -> empty.getVisibility() == View.GONE);

        // 取消关注：空页面，点它重新加载
        BackendState.User wang = server.state().userById(10003);
        // Removing user 10003's follow of 10001 leaves no follows, so the reload shows
        // `empty_no_follows`. `addFollow` then restores it, and tapping the empty view must reload
        // the one card.
        server.state().deleteFollow(wang, 10001);
        tabs.getChildAt(0).performClick();
        tabs.getChildAt(1).performClick();
        waitUntil("no follows", () -> empty.getText().toString().equals(main.getString(R.string.empty_no_follows)));
        server.state().addFollow(wang, 10001);
        empty.performClick();
        waitUntil("follows after retry", () -> empty.getVisibility() == View.GONE && cards(follows).size() == 1);
    }
}
