/*
 * Covers the room search reached from the home screen's search icon. openSearch logs in a viewer
 * and stores the main and search activities in fields that the other helpers read, so it must run
 * first in each test. search submits a keyword through the editor's search action, and results
 * reads the host names off the grid. sortBy opens the sort popup and taps one of its options.
 */
package com.galridex.live.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galridex.live.JobTestBase;
import com.galridex.live.R;
import com.galridex.server.BackendState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: search rooms by keyword from the home screen, sort the result, open a room. */
public class SearchTest extends JobTestBase {

    private Activity main;
    private Activity search;

    private void openSearch() {
        login("13800000003");
        main = openApp();
        click(main, R.id.iv_home_top_search);
        search = follow(main);
    }

    /**
     * Sets the text, then fires IME_ACTION_SEARCH on the box, as the keyboard's search key would.
     */
    private void search(String keyword) {
        EditText box = (EditText) search.findViewById(R.id.et_search_input);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The host names on the result grid, in the order shown. */
    private List<String> results() {
        RecyclerView grid = (RecyclerView) search.findViewById(R.id.rv_search_result);
        List<String> names = new ArrayList<>();
        // Checks the adapter on each turn, so the list comes back empty before any search has
        // bound one and waitUntil can poll it.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getItemCount(); i++) {
            View cell = listItem(grid, i);
            names.add(((TextView) cell.findViewById(R.id.tv_search_result_channel_name)).getText().toString());
        }
        return names;
    }

    private void sortBy(int option) {
        click(search, R.id.ll_search_result_sort);
        // The idle before reading the popup lets it show; the one after the tap lets the reordered
        // grid rebind.
        idle(400);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(option).performClick();
        idle(400);
    }

    @Test
    public void findsHostsSortsThemAndOpensARoom() {
        // 阿强的房间在线人多，小美的粉丝多
        BackendState.Channel qiang = server.state().channel("10002");
        // Two extra online viewers give 主播阿强's room the higher head count, so sorting by people
        // puts it first, while sorting by follows keeps 主播小美 first.
        qiang.online.add(10003L);
        qiang.online.add(10004L);
        openSearch();

        search("主播");
        waitUntil("results", () -> results().size() == 2);
        assertEquals(Arrays.asList("主播小美的直播间", "主播阿强的直播间"), results());

        sortBy(R.id.tv_pop_search_sort_person);
        assertEquals(Arrays.asList("主播阿强的直播间", "主播小美的直播间"), results());
        assertEquals(search.getString(R.string.search_result_sort_person), text(search, R.id.tv_search_result_sort_type));
        sortBy(R.id.tv_pop_search_sort_follow);
        assertEquals(Arrays.asList("主播小美的直播间", "主播阿强的直播间"), results());

        ((RecyclerView) search.findViewById(R.id.rv_search_result)).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent room = shadowOf(search).getNextStartedActivity();
        assertEquals(ActivityMasterRoom.class.getName(), room.getComponent().getClassName());
        assertEquals("10002", room.getStringExtra("extra_channel"));
    }

    @Test
    public void doubleTapOnSortBeforeThePopupOpensKeepsTheScreen() {
        openSearch();
        search("主播");
        waitUntil("results", () -> results().size() == 2);
        // both taps land in one frame: the opening turn never ran, so there is no popup yet
        ShadowChoreographer.setPaused(true);
        click(search, R.id.ll_search_result_sort);
        click(search, R.id.ll_search_result_sort);
        ShadowChoreographer.setPaused(false);
        idle(400);
        // A sort that still works afterwards shows the double tap left the screen usable.
        sortBy(R.id.tv_pop_search_sort_person);
        assertEquals(search.getString(R.string.search_result_sort_person), text(search, R.id.tv_search_result_sort_type));
    }

    @Test
    public void noMatchShowsEmptyViewAndHistoryRepeatsASearch() {
        openSearch();
        search("小美");
        waitUntil("results", () -> results().size() == 1);
        search("没有这个人");
        waitUntil("empty view", () -> search.findViewById(R.id.ll_search_result_empty).getVisibility() == View.VISIBLE);

        // 再次进入搜索：历史记录，新的在前，点一条就再搜一次
        search.finish();
        click(main, R.id.iv_home_top_search);
        search = follow(main);
        ListView history = (ListView) search.findViewById(R.id.lv_search_history);
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_search_history).getVisibility());
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("没有这个人", history.getAdapter().getItem(0));
        // Position 1 is the older entry, 小美, since the newest search sits at 0.
        history.performItemClick(null, 1, 1);
        waitUntil("results", () -> results().size() == 1);
        assertEquals(Arrays.asList("主播小美的直播间"), results());

        click(search, R.id.tv_search_history_del);
        // The delete tap empties the history adapter at once, without waiting.
        assertEquals(0, history.getAdapter().getCount());
    }
}
