/*
 * Gives one shared entry point to the country, gift and reminder tables, and opens each DAO on
 * first use. Every country lookup goes through findCountryById. saveCountryInfo syncs server data
 * by comparing each incoming bean's signature with the stored row, and replaces the row only when
 * the two differ. The reminder methods read, insert, delete and rewrite RemindBean rows keyed by
 * userId. saveUserFollowList feeds server follow data into the same table from a timer thread. All
 * callers share the three DAO fields through getInstance.
 */
package com.galridex.live.datebase.dao;

import com.fast.library.helper.TimerHelper;
import com.fast.library.utils.StringUtils;
import com.galridex.live.GalriDexApplication;
import com.galridex.live.datamanager.XLoadListener;
import com.galridex.live.pojo.CountryBean;
import com.galridex.live.pojo.FollowInfo;
import com.galridex.live.pojo.GiftInfo;
import com.galridex.live.pojo.RemindBean;
import com.galridex.live.utils.Flog;

import java.util.ArrayList;
import java.util.TimerTask;

/**
 * <p/>
 * 数据库操作辅助类
 */
public class DaoHelper {

    /**
     * Created eagerly. The three DAOs below start null and are each built on first use from
     * GalriDexApplication.getApplication(), never from a caller's context.
     */
    private static DaoHelper ourInstance = new DaoHelper();

    /**
     * The public methods and the timer task in saveUserFollowList both read these fields, so any
     * of them may be built on either thread.
     */
    private CountryDao mCountryDao;

    private GiftDao mGiftDao;

    private RemindDao mRemindDao;


    private DaoHelper() {
    }

    public static DaoHelper getInstance() {
        return ourInstance;
    }


    /**
     * 根据国家id查找对应的国家图片地址
     *
     * @param countryId 国家Id
     */
    public String findCountryImageById(int countryId) {
        // Returns an empty string when no country matches or the id is negative. When a bean is
        // found, its image field is returned as stored.
        String ret = "";
        CountryBean bean = findCountryById(countryId);
        if (bean != null) {
            ret = bean.countryImage;
        }
        return ret;
    }

    /**
     * 根据国家id查找国家名
     *
     * @param countryId 国家id
     */
    public String findCountryNameById(int countryId) {
        String ret = "";
        CountryBean bean = findCountryById(countryId);
        if (bean != null) {
            ret = bean.countryName;
        }
        return ret;
    }

    /**
     * 根据国家id查找国家信息
     *
     * @param countryId 国家id
     */
    public CountryBean findCountryById(int countryId) {
        if (mCountryDao == null) {
            mCountryDao = new CountryDao(GalriDexApplication.getApplication());
        }
        // A negative id gives null without querying. An id of 0 or above asks the DAO for the
        // first match on the countryId column.
        return (countryId >= 0) ? mCountryDao.queryForFirst("countryId", countryId) : null;
    }

    /**
     * 查询所有的国家列表
     */
    public ArrayList<CountryBean> findCountrys() {
        if (mCountryDao == null) {
            mCountryDao = new CountryDao(GalriDexApplication.getApplication());
        }
        // The cast needs the list from queryForAll to be an ArrayList at runtime, otherwise it
        // throws ClassCastException.
        return (ArrayList<CountryBean>) mCountryDao.queryForAll();
    }

    /**
     * 保存国家对象信息
     *
     * @param saveStr 从服务器上获取到的国家列表集合
     */
    public void saveCountryInfo(String saveStr) {
        // 如果服务端传过来的数据为空则直接跳出
        if (!StringUtils.isNotEmpty(saveStr)) {
            return;
        }
        // 提取国家列表集合
        ArrayList<CountryBean> saveCountrys = new CountryBean().getCountryList(saveStr);
        // 如果从提取的国家列表集合为空则直接跳出
        if (saveCountrys == null || saveCountrys.isEmpty()) {
            return;
        }
        if (mCountryDao == null) {
            mCountryDao = new CountryDao(GalriDexApplication.getApplication());
        }
        // Example: incoming countryId 5 with a changed name gets a different signature from stored
        // row 5, so that row is deleted and the new bean inserted. A new id 9 goes to the else
        // branch and is inserted directly.
        for (CountryBean theBean : saveCountrys) {
            if (theBean == null) {
                continue;
            }
            // 如果地址库中已经包含当前对象，则如果与原有对象数据一致则不做处理；如果与原有对象数据不是否则先删除原有对象在进行保存
            CountryBean dbBean = findCountryById(theBean.countryId);
            // 如果地址库中已经包含当前对象
            if (dbBean != null) {
                // 如果与原有对象数据一致则不做处理
                if (StringUtils.isEquals(dbBean.getSign(dbBean), dbBean.getSign(theBean))) {
                    Flog.printLog(dbBean.toString() + "存在！");
                }
                // 如果与原有对象数据不是否则先删除原有对象在进行保存
                else {
                    // The insert below runs whatever the delete returns; both results are only
                    // logged.
                    boolean delBean = mCountryDao.delete(dbBean);
                    if (delBean) {
                        Flog.printLog(dbBean.toString() + "删除成功！");
                    } else {
                        Flog.printLog(dbBean.toString() + "删除失败！");
                    }
                    boolean createBean = mCountryDao.insert(theBean);
                    String message = (createBean) ? theBean.toString() + "添加成功！" : theBean.toString() + "添加失败！";
                    Flog.printLog(message);
                }
            }
            // 如果地址库中不包含当前对象则直接保存
            else {
                boolean createBean = mCountryDao.insert(theBean);
                String message = (createBean) ? theBean.toString() + "添加成功！" : theBean.toString() + "添加失败！";
                Flog.printLog(message);
            }
        }

    }

    /**
     * 根据礼物id查找礼物
     *
     * @param giftId 申请GiftInfo对象的id
     * @return 找不到就为空，找到了放回一个GiftInfo对象
     */
    public GiftInfo findGiftById(int giftId) {
        if (mGiftDao == null) {
            mGiftDao = new GiftDao(GalriDexApplication.getApplication());
        }
        // Unlike findCountryById, this passes any id to the query, negatives included.
        return mGiftDao.queryForFirst("giftId", giftId);
    }

    /**
     * 根据用户id获取用户信息
     *
     * @param userId 申请对象的Id
     * @return 返回获取对象
     */
    public RemindBean findReminUserByUserId(int userId) {
        if (mRemindDao == null) {
            mRemindDao = new RemindDao(GalriDexApplication.getApplication());
        }
        // Only the first row for this userId is returned, even if saveRemindBean has stored more
        // than one.
        return mRemindDao.queryForFirst("userId", userId);
    }

    /**
     * 删除提醒对象信息
     *
     * @param userId 用户ID
     */
    public void deleteRemind(final int userId) {
        if (mRemindDao == null) {
            mRemindDao = new RemindDao(GalriDexApplication.getApplication());
        }
        RemindBean dbBean = findReminUserByUserId(userId);
        // 如果映射表中已经包含当前对象则先进行删除操作
        if (dbBean != null) {
            // Deletes just that first matching row; any further rows with the same userId stay.
            mRemindDao.delete(dbBean);
        }
    }

    /**
     * 保存申请的提醒对象到数据库中
     *
     * @param remindBean 申请用户Bean对象
     */
    public void saveRemindBean(RemindBean remindBean) {
        if (remindBean == null) {
            return;
        }
        if (mRemindDao == null) {
            mRemindDao = new RemindDao(GalriDexApplication.getApplication());
        }
        // Inserts with no duplicate check. Callers that must avoid a second row for the same
        // userId, such as saveUserFollowList, look the user up first.
        mRemindDao.insert(remindBean);
    }


    /**
     * 根据用户id查找所有提醒用户信息
     *
     * @param userId   当前用户id
     * @param listener 提醒用户信息集合返回监听
     */
    public void getRemindList(int userId, final XLoadListener<ArrayList<RemindBean>> listener) {
        // Callbacks run in this order: onStart, then either onFail(-1, "") for an empty table or
        // onSucc with the filtered list, then onFinish. A null listener skips all of them.
        if (listener != null) {
            listener.onStart();
        }
        if (mRemindDao == null) {
            mRemindDao = new RemindDao(GalriDexApplication.getApplication());
        }
        ArrayList<RemindBean> dbRemindLst = (ArrayList<RemindBean>) mRemindDao.queryForAll();
        if (dbRemindLst == null || dbRemindLst.isEmpty()) {
            if (listener != null) {
                listener.onFail(-1, "");
            }
        } else {
            // 提醒用户信息集合
            ArrayList<RemindBean> retLst = new ArrayList<>();
            // Filtering runs only when a listener is present. Example: userId 42 with rows whose
            // followFrom is 42 and 7 yields a one-element list. If no rows match, onSucc is still
            // called with an empty list, not onFail.
            if (listener != null) {
                for (RemindBean theRemind : dbRemindLst) {
                    if (StringUtils.isEquals(userId + "", theRemind.followFrom + "")) {
                        retLst.add(theRemind);
                    }
                }
                listener.onSucc(retLst);
            }
        }
        if (listener != null) {
            listener.onFinish();
        }
    }


    /**
     * 更新提醒用户状态
     *
     * @param userId   更新提醒的用户id
     * @param isRemind 是否提醒
     */
    public void updateRemindState(int userId, boolean isRemind) {
        if (mRemindDao == null) {
            mRemindDao = new RemindDao(GalriDexApplication.getApplication());
        }
        // Reads the first row, deletes every row for this userId, then reinserts only that copy
        // with the new flag, so duplicates collapse into one row. If no row existed, nothing is
        // inserted.
        RemindBean dbBean = findReminUserByUserId(userId);
        mRemindDao.deleteByColumnName("userId", userId);
        if (dbBean != null) {
            dbBean.isRemind = isRemind;
            mRemindDao.insert(dbBean);
        }
    }

    /**
     * 保存服务器中的关注列表信息到本地数据库中
     *
     * @param followInfos 服务器中的关注列表信息
     */
    public void saveUserFollowList(final ArrayList<FollowInfo> followInfos) {
        if (followInfos == null || followInfos.isEmpty()) {
            return;
        }
        if (mRemindDao == null) {
            mRemindDao = new RemindDao(GalriDexApplication.getApplication());
        }
        // The loop runs later on the TimerHelper timer with zero delay. This method returns before
        // any row is written and reports no result back.
        TimerHelper.get().schedule(new TimerTask() {

            @Override
            public void run() {
                for (FollowInfo theBean : followInfos) {
                    RemindBean remind = new RemindBean(theBean);
                    RemindBean dbBean = findReminUserByUserId(remind.userId);
                    // Users already in the table are skipped, so their stored rows, including
                    // isRemind, are not overwritten.
                    if (dbBean == null) {
                        saveRemindBean(remind);
                    }
                }
            }
        }, 0L);
    }
}
