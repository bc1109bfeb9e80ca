/*
 * Application entry: onCreate keeps a static reference to itself, initialises FastApp's global
 * Context and sets up FileDownloader. getApplication returns null until onCreate has run.
 */
package com.galridex.live;

import android.app.Application;
import android.content.Context;

import com.fast.library.FastApp;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * 应用入口：保存全局的 Application，供数据库等处取用
 */
public class GalriDexApplication extends Application {

    private static GalriDexApplication mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        // Must run before any code that reaches resources through UIUtils.getContext.
        FastApp.init(this);
        // 版本更新下载（UpdateService）
        FileDownloader.setup(this);
    }

    public static Context getApplication() {
        return mApplication;
    }
}
