/*
 * Shows the user's two grade kinds, one per tab, fetched once when the screen starts. onInitStart
 * calls getLevelInfo, which asks UserInfoHelper.userLevel for a UserGradePojo, stores it in
 * mGradeInfo and shows the first tab. Later tab clicks redraw from that stored object without
 * making a new request. setCurrentTab highlights the chosen tab label and swaps the icon and
 * background. It then fills the level labels, the tip and the progress bar from the matching level
 * bean.
 */
package com.galridex.live.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.fast.library.tools.ViewUtils;
import com.fast.library.ui.ContentView;
import com.fast.library.utils.UIUtils;
import com.galridex.live.R;
import com.galridex.live.datamanager.XLoadListener;
import com.galridex.live.datebase.helper.UserInfoHelper;
import com.galridex.live.pojo.UserGradePojo;
import com.galridex.live.utils.GalriDexUtils;
import com.galridex.live.widget.UserGradeProgressView;

/**
 * 用户等级
 */
@ContentView(R.layout.activity_user_grade)
public class ActivityUserGrade extends ActivityXBase {

    /**
     * These are the tab ids passed to setCurrentTab. Any other value changes nothing, since
     * neither branch matches it.
     */
    private static final int TAB_FUHAO = 0;
    private static final int TAB_MEILI = 1;

    @Bind(R.id.tv_user_grade_tip)
    TextView tvUserGradeTip;
    @Bind(R.id.tv_left_grade)
    TextView tvLeftGrade;
    @Bind(R.id.pb_current_grade)
    UserGradeProgressView pbCurrentGrade;
    @Bind(R.id.tv_right_grade)
    TextView tvRightGrade;
    @Bind(R.id.tv_user_grade_fh)
    TextView tvGradeFh;
    @Bind(R.id.tv_user_grade_ml)
    TextView tvGradeMl;
    @Bind(R.id.iv_user_grade_gonglv)
    ImageView ivGradeGonglV;
    @Bind(R.id.tv_user_current_grade)
    TextView tvUserCurrentGrade;
    @Bind(R.id.rl_user_grade_bg)
    RelativeLayout rlUserGradeBg;
    /**
     * Null until userLevel succeeds, and it stays null after a failure. In that case tab clicks
     * only restyle the tabs and leave the texts and progress untouched.
     */
    private UserGradePojo mGradeInfo;

    @Override
    public boolean showToolbar() {
        return true;
    }

    @Override
    public boolean showToolbarBack() {
        return true;
    }

    @Override
    public int setToolbarTitleRes() {
        return R.string.user_grade_current;
    }

    @Override
    public void onInitStart() {
        getLevelInfo();
    }

    private void getLevelInfo() {

        // onStart and onFinish bracket the request with the loading dialog. A failure only shows a
        // toast and leaves mGradeInfo as it was.
        UserInfoHelper.userLevel(new XLoadListener<UserGradePojo>() {
            @Override
            public void onStart() {
                showLoading(false, false);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSucc(UserGradePojo info) {
                mGradeInfo = info;
                // Every successful load opens the first tab, even if the user switched tabs while
                // the request was running.
                setCurrentTab(TAB_FUHAO);
            }

            @Override
            public void onFail(int type, String message) {
                shortToast(message);
            }
        });

    }

    private void setCurrentTab(int tab) {
        // Each branch sets the colors of both labels, so the previously selected tab is reset
        // without any record of which one it was.
        if (tab == TAB_FUHAO) {
            tvGradeFh.setBackgroundColor(UIUtils.getColor(R.color.c_fff0f5));
            tvGradeFh.setTextColor(UIUtils.getColor(R.color.appColor));
            tvGradeMl.setBackgroundColor(UIUtils.getColor(R.color.transparent));
            tvGradeMl.setTextColor(UIUtils.getColor(R.color.white));
            ivGradeGonglV.setImageResource(R.drawable.user_grade_master);
            rlUserGradeBg.setBackgroundResource(R.drawable.user_grade_fh);
            // grade info is still missing when the tab is switched before loading succeeded
            UserGradePojo.UlevelBean ulevel = mGradeInfo == null ? null : mGradeInfo.getUlevel();
            if (ulevel != null) {
                // The left label shows the current level and the right one shows the next, both
                // formatted with user_grade_lv_tip. For example, level 7 shows 7 on the left and 8
                // on the right.
                ViewUtils.setText(tvLeftGrade, GalriDexUtils.stringFormat(R.string.user_grade_lv_tip, ulevel.getLevel()));
                ViewUtils.setText(tvRightGrade, GalriDexUtils.stringFormat(R.string.user_grade_lv_tip, ulevel.getLevel() + 1));
                ViewUtils.setText(tvUserGradeTip, GalriDexUtils.stringFormat(R.string.user_grade_nex_lv_tip, ulevel.getNextLevelValue()));
                // The int cast drops any fraction, so a percent of 45.9 gives the bar 45.
                pbCurrentGrade.setProgressWithAnimation((int) ulevel.getCurrPercent());
                // The centre label shows the bare level number, without the format used for the
                // side labels.
                tvUserCurrentGrade.setText(String.valueOf(ulevel.getLevel()));
            }
        } else if (tab == TAB_MEILI) {
            tvGradeMl.setBackgroundColor(UIUtils.getColor(R.color.c_fff0f5));
            tvGradeMl.setTextColor(UIUtils.getColor(R.color.appColor));
            tvGradeFh.setBackgroundColor(UIUtils.getColor(R.color.transparent));
            tvGradeFh.setTextColor(UIUtils.getColor(R.color.white));
            ivGradeGonglV.setImageResource(R.drawable.user_grade_person);
            rlUserGradeBg.setBackgroundResource(R.drawable.user_grade_ml);
            // Mirrors the first branch, using vlevel instead of ulevel and the other icon and
            // background.
            UserGradePojo.VlevelBean vlevel = mGradeInfo == null ? null : mGradeInfo.getVlevel();
            if (vlevel != null) {
                ViewUtils.setText(tvLeftGrade, GalriDexUtils.stringFormat(R.string.user_grade_lv_tip, vlevel.getLevel()));
                ViewUtils.setText(tvRightGrade, GalriDexUtils.stringFormat(R.string.user_grade_lv_tip, vlevel.getLevel() + 1));
                ViewUtils.setText(tvUserGradeTip, GalriDexUtils.stringFormat(R.string.user_grade_nex_lv_tip, vlevel.getNextLevelValue()));
                pbCurrentGrade.setProgressWithAnimation((int) vlevel.getCurrPercent());
                tvUserCurrentGrade.setText(String.valueOf(vlevel.getLevel()));
            }
        }
    }

    @OnClick({R.id.tv_user_grade_fh, R.id.tv_user_grade_ml})
    @Override
    public void onClick(View v) {
        // Only the two tab-label ids are handled; any other id falls through the switch without
        // effect.
        switch (v.getId()) {
            case R.id.tv_user_grade_fh:
                setCurrentTab(TAB_FUHAO);
                break;
            case R.id.tv_user_grade_ml:
                setCurrentTab(TAB_MEILI);
                break;
        }
    }
}
