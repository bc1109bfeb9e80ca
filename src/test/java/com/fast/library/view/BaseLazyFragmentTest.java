package com.fast.library.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galridex.live.JobTestBase;
import com.galridex.live.ui.adapter.ViewPageInfo;
import com.galridex.live.ui.adapter.ViewPagerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The lazy hooks in a pager as ActivityMoneyRank builds it (every page made at once, each with its
 * arguments): a page loads when first shown, not when made; then visible / invisible as pages turn
 * and as the screen leaves and comes back.
 */
public class BaseLazyFragmentTest extends JobTestBase {

    private static final List<String> hooks = new ArrayList<>();

    public static class Page extends BaseLazyFragment {
        private String name;

        @Override
        protected int getRootViewResID() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void getBundleData(Bundle bundle) {
            name = bundle.getString("name");
        }

        @Override
        protected void onFirstUserVisible() {
            hooks.add(name + " first");
        }

        @Override
        protected void onUserVisible() {
            hooks.add(name + " visible");
        }

        @Override
        protected void onUserInvisible() {
            hooks.add(name + " invisible");
        }
    }

    private static ViewPageInfo page(String name) {
        Bundle args = new Bundle();
        args.putString("name", name);
        return new ViewPageInfo(name, Page.class, args);
    }

    /** The hooks called since the last look. */
    private static String taken() {
        ShadowLooper.idleMainLooper();
        String calls = hooks.toString();
        hooks.clear();
        return calls;
    }

    @Test
    public void aPageLoadsWhenFirstShownThenTurnsVisibleAndInvisible() {
        hooks.clear();
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class, new Intent()).setup();
        FragmentActivity activity = screen.get();
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        List<ViewPageInfo> pages = new ArrayList<>();
        pages.add(page("a"));
        pages.add(page("b"));
        pages.add(page("c"));
        pager.setAdapter(new ViewPagerAdapter(activity.getSupportFragmentManager(), activity, pages));
        pager.setOffscreenPageLimit(pages.size());
        screen.visible();
        assertEquals("[a first]", taken());
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());

        pager.setCurrentItem(1);
        assertEquals("[a invisible, b first]", taken());
        pager.setCurrentItem(0);
        assertEquals("[b invisible, a visible]", taken());

        screen.pause().stop();
        assertEquals("[a invisible]", taken());
        screen.start().resume();
        assertEquals("[a visible]", taken());
        screen.pause().stop().destroy();
    }
}
