/*
 * Lazily creates one process-wide ORMLite helper and creates the three cached tables on first
 * open. When the version changes, every table is dropped and recreated, so local rows are lost.
 * getDao turns SQL errors into a logged null, so callers must check the returned Dao for null.
 */
package com.galridex.live.datebase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galridex.live.pojo.CountryBean;
import com.galridex.live.pojo.GiftInfo;
import com.galridex.live.pojo.RemindBean;
import com.galridex.live.utils.Flog;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * ORMLite 数据库：国家、礼物、开播提醒三张表
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DB_NAME = "galridex.db";

    private static final int DB_VERSION = 1;

    /**
     * 建表的对象，升级时按同样顺序删表重建
     */
    private static final Class<?>[] TABLES = {CountryBean.class, GiftInfo.class, RemindBean.class};

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * 单例，用 ApplicationContext 创建，不持有调用方的 Activity
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // An exception on one table ends the loop, so the later tables are not created; the
            // error is only logged.
            for (Class<?> table : TABLES) {
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            Flog.printError(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // 本地表只是服务器数据的缓存，升级时删表重建
        try {
            for (Class<?> table : TABLES) {
                // The true flag makes the drop ignore errors, such as a table that does not exist
                // yet.
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            Flog.printError(e);
        }
        // Runs even if a drop failed, so recreation is still attempted.
        onCreate(database, connectionSource);
    }

    /**
     * 取表的Dao，出错时打日志并返回null
     */
    @Override
    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) {
        try {
            return super.getDao(clazz);
        } catch (SQLException e) {
            Flog.printError(e);
            return null;
        }
    }
}
