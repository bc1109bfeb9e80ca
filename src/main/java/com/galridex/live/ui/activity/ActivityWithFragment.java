/*
 * Hosts one fragment chosen at run time from the launching Intent. getIntentData reads the toolbar
 * flags, title, fragment name and closing animation from extras. onInitStart asks FragmentFactory
 * for the named fragment, passing it all the extras, and places it in the content frame. The
 * toolbar methods and finish then use the stored values.
 */
package com.galridex.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;

import com.fast.library.ui.ContentView;
import com.fast.library.utils.StringUtils;
import com.galridex.live.R;
import com.galridex.live.ui.fragment.FragmentBase;
import com.galridex.live.ui.fragment.FragmentFactory;

/**
 * 直接加载一个fragment
 */
@ContentView(R.layout.activity_with_fragment)
public class ActivityWithFragment extends ActivityBase {

    private String fragmentName = null;
    /**
     * Enter animation for the screen shown after this one closes; 0 means none.
     */
    private int endAnim = 0;
    private FragmentBase mFragment;

    /**
     * 是否显示返回按钮
     */
    private boolean isShowBack = true;
    /**
     * 是否显示标题
     */
    private boolean isShowTitle = true;
    private String pageTitle;

    public static final String isShowBackIcon = "isShowBackIcon";
    public static final String isShowToolbar = "isShowToolbar";
    public static final String Title = "title";
    public static final String END_ANIM = "endAnim";

    @Override
    public void finish() {
        super.finish();
        // Calling overridePendingTransition right after super.finish sets the animation for this
        // close: endAnim is the enter animation and 0 the exit, applied only for a positive id.
        if (endAnim > 0)
            overridePendingTransition(endAnim, 0);
    }

    @Override
    public void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // Missing extras fall back to back button shown, toolbar shown, no title and no closing
        // animation.
        isShowBack = intent.getBooleanExtra(isShowBackIcon, true);
        isShowTitle = intent.getBooleanExtra(isShowToolbar, true);
        pageTitle = intent.getStringExtra(Title);
        // The fragment name uses the literal key fragmentName, not one of the constants above.
        fragmentName = intent.getStringExtra("fragmentName");
        endAnim = intent.getIntExtra(END_ANIM, 0);
    }

    @Override
    public void onInitStart() {
        // An empty or missing name, or a null from the factory, leaves the content frame empty.
        if (!StringUtils.isEmpty((CharSequence) fragmentName)) {
            mFragment = FragmentFactory.createFragment(this, fragmentName, getIntent().getExtras());
            if (mFragment != null)
                changeFragment(R.id.fl_content, mFragment);
        }
    }

    @Override
    public String setToolbarTitleStr() {
        return pageTitle;
    }

    @Override
    public boolean showToolbar() {
        return isShowTitle;
    }

    @Override
    public boolean showToolbarBack() {
        return isShowBack;
    }

    /**
     * No loader is used; creation returns null and the finish callback does nothing.
     */
    @Override
    public Loader onCreateLoader(int i, Bundle bundle) {
        return null;
    }

    @Override
    public void onLoadFinished(Loader loader, Object o) {

    }
}
