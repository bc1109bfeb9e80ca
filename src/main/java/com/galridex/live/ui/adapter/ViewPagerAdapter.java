/*
 * Serves ViewPager pages built from ViewPageInfo entries: each fragment comes from the entry's
 * class and argument bundle, and its tab title from the same entry. A null list becomes an empty
 * one, so the pager shows no pages instead of failing.
 */
package com.galridex.live.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<ViewPageInfo> infos;
    private Context context;

    public ViewPagerAdapter(FragmentManager fm, Context context, List<ViewPageInfo> infos) {
        super(fm);
        this.context = context;
        this.infos = infos != null ? infos : new ArrayList<ViewPageInfo>(0);
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Fragment getItem(int position) {
        ViewPageInfo info = infos.get(position);
        // Each call creates a fresh fragment through the class's no-argument constructor, with
        // info.params attached as its arguments.
        return Fragment.instantiate(context, info.clazz.getName(), info.params);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE means every page is removed and rebuilt when notifyDataSetChanged is
        // called.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return infos.get(position).title;
    }
}
