/*
 * Base activity that can wrap each layout in a toolbar and supplies one shared loading dialog.
 * Subclasses opt in by overriding hook methods: showToolbar, the title resource or string, an
 * extra toolbar layout, the back arrow and a menu resource. setContentView reads these hooks, and
 * customToolbar applies them before calling onCustomToolbar for further changes. The options menu
 * is inflated and routed to onMenuItemClick only when setMenu returns non-zero. The loading dialog
 * is created on the first showLoading call, reused afterwards, and dismissed and dropped in
 * onDestroy.
 */
package com.galridex.live.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.fast.library.utils.UIUtils;
import com.fast.library.utils.StringUtils;
import com.fast.mvp.presenter.BasePresenter;
import com.galridex.live.R;
import com.galridex.live.datebase.helper.ToolbarHelper;
import com.galridex.live.dialog.UglyLoadingDialog;

public abstract class ActivityBase<Presenter extends BasePresenter> extends ActivityCommon<Presenter> {
    protected Toolbar mToolbar;
    private ToolbarHelper mToolbarHelper;
    /**
     * Stays null until showLoading first runs, and is set back to null in onDestroy.
     */
    public UglyLoadingDialog mUglyLoadingDialgo;

    //设置menu
    protected int setMenu() {
        // Zero means there is no menu; both onCreateOptionsMenu and onOptionsItemSelected test for
        // it.
        return 0;
    }

    /**
     * 设置标题的资源id
     */
    public int setToolbarTitleRes() {
        return 0;
    }

    public String setToolbarTitleStr() {
        return null;
    }

    /**
     * 设置工具栏的最后一个View
     */
    protected int setToolbarView() {
        return 0;
    }


    /**
     * Check if the activity requires Toolbar.
     *
     * @return Return true in subclass to enable Toolbar, otherwise false.
     */
    public boolean showToolbar() {
        return false;
    }

    public boolean showToolbarBack() {
        return false;
    }

    @Override
    public void setContentView(int layoutResID) {
        // The hooks are read at layout time, so their answers cannot depend on fields a subclass
        // sets afterwards.
        if (showToolbar()) {
            mToolbarHelper = new ToolbarHelper(this, layoutResID);
            mToolbar = mToolbarHelper.getToolbar();
            // This calls the View overload of setContentView rather than this int overload, so it
            // does not recurse.
            setContentView(mToolbarHelper.getView());
            customToolbar(mToolbar);
        } else {
            super.setContentView(layoutResID);
        }
    }

    /**
     * 自定义toolbar
     */
    private void customToolbar(final Toolbar toolbar) {
        // The title view is looked up only after the helper's view has been installed as the
        // content.
        TextView mTextView = (TextView) bind(R.id.tv_toolbar_top_title);
        setSupportActionBar(mToolbar);
        toolbar.setTitleTextColor(UIUtils.getColor(R.color.white));
        // Both the toolbar title and the activity title are blanked, so only the title text view
        // shows a title.
        toolbar.setTitle("");
        setTitle("");
        if (setToolbarTitleRes() > 0) {
            mTextView.setText(setToolbarTitleRes());
        }
        // When a non-empty string title is given, it overrides a title resource because it is set
        // second.
        if (!StringUtils.isEmpty(setToolbarTitleStr())) {
            mTextView.setText(setToolbarTitleStr());
        }
        if (setToolbarView() != 0) {
            // The extra layout is inflated as a child of the toolbar, after the standard title
            // views.
            getLayoutInflater().inflate(setToolbarView(), toolbar);
        }
        if (showToolbarBack()) {
            toolbar.setNavigationIcon(R.drawable.ic_title_back_arrow);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        onCustomToolbar(toolbar);

    }

    @Override
    public int createLoaderID() {
        // The loader id comes from this instance's hashCode, so each activity instance requests
        // its own loader id.
        return hashCode();
    }

    protected void onCustomToolbar(Toolbar toolbar) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed after super.onDestroy, where ActivityCommon also unbinds views,
        // and the field is then cleared so later calls see no dialog.
        if (mUglyLoadingDialgo != null) {
            dismissLoading();
            mUglyLoadingDialgo = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (setMenu() != 0) {
            getMenuInflater().inflate(setMenu(), menu);
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When a menu is set, every selected item goes to onMenuItemClick and is reported as
        // handled, so the superclass never sees it.
        if (setMenu() != 0) {
            onMenuItemClick(item.getItemId());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onMenuItemClick(int itemId) {

    }

    /*-----------------------------加载框------------------------------*/

    /**
     * 显示加载框
     */
    public void showLoading() {
        showLoading(null);
    }

    public void showLoading(String t) {
        showLoading(t, true, true);
    }

    public void showLoading(boolean cancel, boolean cancelable) {
        showLoading(null, cancel, cancelable);
    }

    /**
     * A null text falls back to the loading string resource. The two flags are applied to the
     * dialog before it is shown.
     */
    public void showLoading(String t, boolean cancel, boolean cancelable) {

        if (mUglyLoadingDialgo == null)
            mUglyLoadingDialgo = new UglyLoadingDialog(this);
        mUglyLoadingDialgo.setCancelable(cancelable);
        mUglyLoadingDialgo.setCancel(cancel);
        // Dismissing first means a call made while the dialog is showing shows it again with the
        // new text and flags.
        dismissLoading();
        if (t == null) {
            t = UIUtils.getString(R.string.loading);
        }
        mUglyLoadingDialgo.setText(t).show();
    }

    /**
     * 隐藏加载框
     */
    public void dismissLoading() {
        // Does nothing when no dialog has been created or when it is not currently showing.
        if (mUglyLoadingDialgo != null && mUglyLoadingDialgo.isShowing())
            mUglyLoadingDialgo.dismiss();
    }

}
