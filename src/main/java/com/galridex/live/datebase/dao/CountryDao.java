/*
 * DAO for CountryBean rows with Integer keys. The inherited BaseDao operations run on the ORMLite
 * Dao that DatabaseHelper.getInstance hands out for CountryBean.
 */
package com.galridex.live.datebase.dao;

import android.content.Context;

import com.fast.library.db.BaseDao;
import com.j256.ormlite.dao.Dao;
import com.galridex.live.datebase.DatabaseHelper;
import com.galridex.live.pojo.CountryBean;

/**
 * <p/>
 * 国籍数据库ROM库操作类
 */
public class CountryDao extends BaseDao<CountryBean, Integer> {
    public CountryDao(Context context) {
        super(context);
    }

    @Override
    public Dao<CountryBean, Integer> getOrmLiteDao(Context context) {
        return DatabaseHelper.getInstance(context).getDao(CountryBean.class);
    }
}
