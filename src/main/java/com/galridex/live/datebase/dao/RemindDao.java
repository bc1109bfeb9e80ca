/*
 * DAO for RemindBean rows with Integer keys. BaseDao's inherited operations use the ORMLite Dao
 * from DatabaseHelper.getInstance for RemindBean.
 */
package com.galridex.live.datebase.dao;

import android.content.Context;

import com.fast.library.db.BaseDao;
import com.j256.ormlite.dao.Dao;
import com.galridex.live.datebase.DatabaseHelper;
import com.galridex.live.pojo.RemindBean;

public class RemindDao extends BaseDao<RemindBean, Integer> {

    public RemindDao(Context context) {
        super(context);
    }


    @Override
    public Dao<RemindBean, Integer> getOrmLiteDao(Context context) {
        return DatabaseHelper.getInstance(context).getDao(RemindBean.class);
    }
}
