/*
 * Creates fragments by class name. The FragmentName and FragmentRankName constants hold fully
 * qualified class names, and createFragment builds the named class through Fragment.instantiate
 * with the given arguments.
 */
package com.galridex.live.ui.fragment;

import android.content.Context;
import android.os.Bundle;

public final class FragmentFactory {
  public static final String FRAGNMENT_NAME = "fragmentName";



  /*Fragment 类名称*/
  public interface FragmentName {
    /**
     * Each value comes from Class.getName, so renaming or moving a class updates the constant with
     * it.
     */
    String WEB = FragmentWeb.class.getName();
    String TIAOKUAN = FragmentTiaoKuan.class.getName();
    String RECORD_RECHARGER = FragmentRechargeRecord.class.getName();
    String RECORD_EXPENSES = FragmentExpensesRecord.class.getName();
    String PLATE_CENTER = FragmentPlateCenter.class.getName();
    String BIND_PHONE = FragmentBindPhone.class.getName();
    String WRITE_PHONE_CODE = FragmentWriteCode.class.getName();
    String REMIND_PLAY = FragmentRemindPlay.class.getName();
    String MY_MESSAGE = FragmentMyMessage.class.getName();
    String USER_HOME= FragmentUserHome.class.getName();
    String USER_INFO= FragmentUserInfo.class.getName();
    String UPDATE_SIGN= FragmentUpdateSign.class.getName();
    String UPDATE_LOCATION= FragmentSelecteCountry.class.getName();
  }

  public interface FragmentRankName{
    String RANK_CHARM=FragmentRankingCharm.class.getName();
    String RANK_RICH=FragmentRankingRich.class.getName();
    String LIVE_MONEY=FragmentLiveMoney.class.getName();
    String LIVE_LOG=FragmentLiveLog.class.getName();
  }

  /**
   * 创建Fragment
   *
   * @param context 上下文
   * @param name    Fragmentd的类名
   * @param args    参数
   * @return
   */
  public static FragmentBase createFragment(Context context, String name, Bundle args) {
    // The named class needs a public no-argument constructor for instantiate, and args become the
    // fragment's arguments; the cast throws ClassCastException when the class is not a
    // FragmentBase.
    return (FragmentBase) FragmentBase.instantiate(context, name, args);
  }
}
