/*
 * Gives each screen a fixed startup sequence, a presenter obtained through the support
 * LoaderManager, and small helpers for clicks, views, toasts, navigation and fragments. onCreate
 * reads the intent, inflates the layout from the class's ContentView annotation, and then runs the
 * status-bar and init hooks. The first onStart runs onInitStart once, and every onStart forwards
 * to the presenter. The presenter field is filled by onLoadFinished or lazily by getPresenter,
 * cleared by onLoaderReset, and detached in onDestroy. getSupportLoaderManager is overridden so
 * that loaders can be created from callbacks that return null.
 */
package com.fast.library;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.fast.library.ui.ContentView;
import com.fast.library.ui.ToastHelper;
import com.fast.mvp.loader.PresenterLoader;
import com.fast.mvp.presenter.BasePresenter;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * Activity 基类。
 * 启动顺序：getIntentData → setContentView(@ContentView 的布局) → setStatusBar → onInitCreate → 第一次 onStart 时 onInitStart。
 * Presenter 由 onCreateLoader 返回的 PresenterLoader 提供，通过 getPresenter() 取得；返回 null 表示页面没有 Presenter
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity
        implements LoaderManager.LoaderCallbacks<P>, View.OnClickListener {

    /**
     * Cached presenter. It is null until onLoadFinished runs or getPresenter finds a
     * PresenterLoader, and it becomes null again after onLoaderReset.
     */
    private P mPresenter;
    /**
     * Makes onInitStart run on the first onStart only, so later starts after the user returns to
     * the screen skip it.
     */
    private boolean isFirstStart = true;
    /**
     * Wrapper around the support LoaderManager. It is built on first use and then reused, so every
     * caller sees the same wrapper.
     */
    private LoaderManager mLoaderManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData(getIntent());
        ContentView contentView = getClass().getAnnotation(ContentView.class);
        if (contentView != null) {
            // A nonzero value() wins over layout(). Without the annotation nothing is inflated
            // here, and the subclass must set its own content view.
            setContentView(contentView.value() != 0 ? contentView.value() : contentView.layout());
        }
        setStatusBar();
        onInitCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isFirstStart) {
            isFirstStart = false;
            onInitStart();
        }
        // Runs on every start, not only the first, so the presenter's start logic runs again each
        // time the screen becomes visible.
        if (getPresenter() != null) {
            getPresenter().onStart();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before super.onDestroy, so it stops referring to this activity
        // while the activity is torn down.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * 读取启动参数，在加载布局之前调用
     */
    public void getIntentData(Intent intent) {
    }

    /**
     * 布局加载之后调用
     */
    public void onInitCreate(Bundle savedInstanceState) {
    }

    /**
     * 第一次 onStart 时调用，此时 getPresenter() 已可用
     */
    public abstract void onInitStart();

    /**
     * 设置状态栏，布局加载之后调用
     */
    public void setStatusBar() {
    }

    /**
     * Id under which getPresenter looks up the presenter loader. A subclass that registers its
     * loader under another id must override this.
     */
    public int createLoaderID() {
        return 0;
    }

    public P getPresenter() {
        if (mPresenter == null) {
            // The lookup goes through the overridden getSupportLoaderManager. If no loader exists
            // under the id, or it is the bare placeholder Loader made for a null onCreateLoader,
            // the instanceof test fails and null is returned.
            Loader<P> loader = getSupportLoaderManager().getLoader(createLoaderID());
            if (loader instanceof PresenterLoader) {
                mPresenter = ((PresenterLoader<P>) loader).getPresenter();
            }
        }
        return mPresenter;
    }

    @Override
    public Loader<P> onCreateLoader(int id, Bundle args) {
        // By default there is no presenter. The wrapping manager turns this null into an empty
        // Loader, so getPresenter keeps returning null.
        return null;
    }

    @Override
    public void onLoadFinished(Loader<P> loader, P data) {
        mPresenter = data;
    }

    @Override
    public void onLoaderReset(Loader<P> loader) {
        mPresenter = null;
    }

    /**
     * 支持库 28 的 LoaderManager 不接受 onCreateLoader 返回 null，这里换成一个不加载任何东西的 Loader
     */
    @Override
    public LoaderManager getSupportLoaderManager() {
        if (mLoaderManager == null) {
            final LoaderManager manager = super.getSupportLoaderManager();
            mLoaderManager = new LoaderManager() {
                @Override
                public <D> Loader<D> initLoader(int id, Bundle args, LoaderCallbacks<D> callback) {
                    return manager.initLoader(id, args, emptyIfNull(callback));
                }

                @Override
                public <D> Loader<D> restartLoader(int id, Bundle args, LoaderCallbacks<D> callback) {
                    return manager.restartLoader(id, args, emptyIfNull(callback));
                }

                @Override
                public void destroyLoader(int id) {
                    manager.destroyLoader(id);
                }

                @Override
                public <D> Loader<D> getLoader(int id) {
                    return manager.getLoader(id);
                }

                @Override
                public void markForRedelivery() {
                    manager.markForRedelivery();
                }

                @Override
                public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
                    manager.dump(prefix, fd, writer, args);
                }
            };
        }
        return mLoaderManager;
    }

    private <D> LoaderManager.LoaderCallbacks<D> emptyIfNull(final LoaderManager.LoaderCallbacks<D> callback) {
        return new LoaderManager.LoaderCallbacks<D>() {
            @Override
            public Loader<D> onCreateLoader(int id, Bundle args) {
                Loader<D> loader = callback.onCreateLoader(id, args);
                // A bare Loader bound to this activity loads nothing, but it keeps the manager
                // from ever receiving null. Results and resets still reach the original callbacks.
                return loader != null ? loader : new Loader<D>(BaseActivity.this);
            }

            @Override
            public void onLoadFinished(Loader<D> loader, D data) {
                callback.onLoadFinished(loader, data);
            }

            @Override
            public void onLoaderReset(Loader<D> loader) {
                callback.onLoaderReset(loader);
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Views that use this activity as their listener land in clickView with their id already
        // extracted.
        clickView(v, v.getId());
    }

    /**
     * 点击事件，由 onClick 转过来
     */
    public void clickView(View v, int id) {
    }

    public <T extends View> T bind(int id) {
        // Unchecked cast whose type is inferred from the assignment, so a wrong view type surfaces
        // as a ClassCastException at the caller.
        return (T) findViewById(id);
    }

    public void shortToast(String msg) {
        ToastHelper.get().show(msg);
    }

    public void shortToast(int resId) {
        ToastHelper.get().show(resId);
    }

    public void showActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void showActivity(Class<?> cls, Bundle extras) {
        startActivity(new Intent(this, cls).putExtras(extras));
    }

    /**
     * 用 fragment 替换容器里的内容
     */
    public void changeFragment(int containerId, Fragment fragment) {
        // commit is asynchronous. Like any commit, it throws IllegalStateException if it is called
        // after the activity's state has been saved.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }
}
