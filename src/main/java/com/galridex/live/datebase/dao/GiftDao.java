/*
 * DAO for GiftInfo rows with Integer keys. The inherited BaseDao operations run on the ORMLite Dao
 * that DatabaseHelper.getInstance returns for GiftInfo.
 */
package com.galridex.live.datebase.dao;

import android.content.Context;

import com.fast.library.db.BaseDao;
import com.j256.ormlite.dao.Dao;
import com.galridex.live.datebase.DatabaseHelper;
import com.galridex.live.pojo.GiftInfo;

/**
 * <p/>
 * 数据库操作类
 */
public class GiftDao extends BaseDao<GiftInfo, Integer> {

    public GiftDao(Context context) {
        super(context);
    }


    @Override
    public Dao<GiftInfo, Integer> getOrmLiteDao(Context context) {
        return DatabaseHelper.getInstance(context).getDao(GiftInfo.class);
    }
}
