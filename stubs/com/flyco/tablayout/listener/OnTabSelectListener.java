// Stand-in for FlycoTabLayout's com.flyco.tablayout.listener.OnTabSelectListener (2.x, built on the
// support ViewPager, is not served by any registry): a tab was clicked.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
