/*
 * Tests the main screen. Tab clicks move the ViewPager and switch the light status bar flag, and
 * pressing back twice finishes the activity. For a viewer, the go-live tab opens the activity
 * centre, whose plates come from server.state().plates. The activity page's JavaScript bridge is
 * called by reflection to check that only the argument yzb closes the page.
 */
package com.galridex.live.ui.activity;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galridex.live.JobTestBase;
import com.galridex.live.R;

import org.junit.Test;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8, 10 and 35: the main screen's tabs and exit; the activity centre and its pages. */
public class MainTest extends JobTestBase {

    @Test
    public void tabsSwitchPagesAndBackTwiceExits() {
        login("13800000003");
        Activity main = openApp();
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_fragment_viewpager);
        View decor = main.getWindow().getDecorView();

        click(main, R.id.rl_main_bottom_tabl2);
        assertEquals(1, pager.getCurrentItem());
        // Masking keeps just the light status bar bit, so other system UI flags do not affect the
        // check.
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        click(main, R.id.rl_main_bottom_tabl0);
        assertEquals(0, pager.getCurrentItem());
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);

        main.onBackPressed();
        // The first back press only shows the exit tip and keeps the activity open; the second
        // finishes it.
        assertEquals(main.getString(R.string.app_exit_tip), lastToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void viewerGoLiveTabOpensActivityCentreAndItsPages() throws Exception {
        login("13800000003");
        Activity main = openApp();
        click(main, R.id.rl_main_bottom_tabl1);
        Activity centre = follow(main);
        RecyclerView plates = (RecyclerView) centre.findViewById(R.id.recycler_view);
        // Waits for exactly two plates, the number the server holds.
        waitUntil("plates", () -> plates.getAdapter() != null && plates.getAdapter().getItemCount() == 2);

        // 第一张是开通会员(充值)，第二张是活动页面
        listItem(plates, 0).findViewById(R.id.card_item_plate_center).performClick();
        // The first plate's pay activity is only checked by its started intent; the second plate's
        // page is followed so its WebView can be read.
        assertEquals(ActivityPay.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        listItem(plates, 1).findViewById(R.id.card_item_plate_center).performClick();
        Activity page = follow(centre);
        WebView web = (WebView) page.findViewById(R.id.webView);
        // The page loads the plate's activitylUrl exactly as the server gives it.
        assertEquals(server.state().plates.get(1).activitylUrl, shadowOf(web).getLastLoadedUrl());

        // 页面里的脚本调用 YzbJsBridge.post("yzb") 关闭页面
        Object bridge = shadowOf(web).getJavascriptInterface("YzbJsBridge");
        Method post = bridge.getClass().getMethod("post", String.class);
        // setAccessible lets the reflective call go through even when the bridge's class is not
        // public.
        post.setAccessible(true);
        // Any argument other than yzb leaves the page open.
        post.invoke(bridge, "other");
        assertFalse(page.isFinishing());
        post.invoke(bridge, "yzb");
        assertTrue(page.isFinishing());
    }

    @Test
    public void noActivitiesSaysSo() {
        // Clearing the plates before login leaves the centre's list empty, so the empty view
        // shows.
        server.state().plates.clear();
        login("13800000003");
        Activity main = openApp();
        click(main, R.id.rl_main_bottom_tabl1);
        Activity centre = follow(main);
        TextView empty = (TextView) centre.findViewById(R.id.empty_view);
        waitUntil("empty view", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals("暂无活动", empty.getText().toString());
    }
}
