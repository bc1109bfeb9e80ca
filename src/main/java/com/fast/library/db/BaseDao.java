/*
 * Wraps common ORMLite operations for one entity type on the Dao that the subclass returns,
 * fetched anew from getOrmLiteDao with the stored context on every call. Each method catches the
 * exception, logs it, and returns a neutral result instead of throwing.
 */
package com.fast.library.db;

import android.content.Context;

import com.fast.library.utils.LogUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * ORMLite 数据库操作基类，子类提供 Dao。出错时只记日志：查询返回 null 或空列表，增删返回 false。
 */
public abstract class BaseDao<T, ID> {

    protected Context mContext;

    public BaseDao(Context context) {
        mContext = context;
    }

    public abstract Dao<T, ID> getOrmLiteDao(Context context);

    public boolean insert(T t) {
        try {
            // create returns the number of rows inserted, so true means at least one row was
            // written.
            return getOrmLiteDao(mContext).create(t) > 0;
        } catch (SQLException e) {
            LogUtils.e(e);
            return false;
        }
    }

    /**
     * 在一个事务里批量插入
     */
    public boolean insertForBatch(final List<T> list) {
        final Dao<T, ID> dao = getOrmLiteDao(mContext);
        try {
            // callBatchTasks runs all the creates as one batch with auto-commit off. Any exception
            // from a row ends the whole call with false, and the per-row counts are not checked.
            dao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (T t : list) {
                        dao.create(t);
                    }
                    return null;
                }
            });
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }

    public boolean delete(T t) {
        try {
            return getOrmLiteDao(mContext).delete(t) > 0;
        } catch (SQLException e) {
            LogUtils.e(e);
            return false;
        }
    }

    /**
     * 删除 columnName 列等于 value 的所有行
     */
    public boolean deleteByColumnName(String columnName, Object value) {
        try {
            DeleteBuilder<T, ID> builder = getOrmLiteDao(mContext).deleteBuilder();
            // SelectArg binds the value as a query argument instead of writing it into the SQL
            // text.
            builder.where().eq(columnName, new SelectArg(value));
            return builder.delete() > 0;
        } catch (SQLException e) {
            LogUtils.e(e);
            return false;
        }
    }

    /**
     * 清空整张表
     */
    public boolean clearTableData() {
        Dao<T, ID> dao = getOrmLiteDao(mContext);
        try {
            // Removes all rows but keeps the table itself.
            TableUtils.clearTable(dao.getConnectionSource(), dao.getDataClass());
            return true;
        } catch (SQLException e) {
            LogUtils.e(e);
            return false;
        }
    }

    public List<T> queryForAll() {
        try {
            // The rows are copied into a new ArrayList. On error an empty list is returned, so
            // callers cannot tell an empty table from a failure.
            return new ArrayList<>(getOrmLiteDao(mContext).queryForAll());
        } catch (SQLException e) {
            LogUtils.e(e);
            return new ArrayList<>();
        }
    }

    /**
     * columnName 列等于 value 的第一行，没有返回 null
     */
    public T queryForFirst(String columnName, Object value) {
        try {
            return getOrmLiteDao(mContext).queryBuilder().where().eq(columnName, new SelectArg(value)).queryForFirst();
        } catch (SQLException e) {
            LogUtils.e(e);
            // Null covers both the case of no matching row and a query error.
            return null;
        }
    }
}
