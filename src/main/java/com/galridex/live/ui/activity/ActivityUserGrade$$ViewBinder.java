/*
 * Binds ActivityUserGrade's nine views into its fields by id. It attaches debounced click
 * listeners to the two tab labels, so each click calls target.onClick(View) with the clicked view.
 * unbind nulls the same nine fields.
 */
package com.galridex.live.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galridex.live.R;
import com.galridex.live.widget.UserGradeProgressView;

public class ActivityUserGrade$$ViewBinder<T extends ActivityUserGrade> implements ButterKnife.ViewBinder<T> {
    public ActivityUserGrade$$ViewBinder() {
    }

    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each required lookup fails when an id is absent from the layout. castView then checks
        // the view's type, so a layout element whose class differs from the field's type fails at
        // bind time rather than later.
        target.rlUserGradeBg = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_user_grade_bg, "field \'rlUserGradeBg\'"), R.id.rl_user_grade_bg, "field \'rlUserGradeBg\'");
        target.tvUserGradeTip = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_user_grade_tip, "field \'tvUserGradeTip\'"), R.id.tv_user_grade_tip, "field \'tvUserGradeTip\'");
        target.tvLeftGrade = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_left_grade, "field \'tvLeftGrade\'"), R.id.tv_left_grade, "field \'tvLeftGrade\'");
        // The layout element with this id must be a UserGradeProgressView or a subclass of it.
        target.pbCurrentGrade = (UserGradeProgressView)finder.castView((View)finder.findRequiredView(source, R.id.pb_current_grade, "field \'pbCurrentGrade\'"), R.id.pb_current_grade, "field \'pbCurrentGrade\'");
        target.tvRightGrade = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_right_grade, "field \'tvRightGrade\'"), R.id.tv_right_grade, "field \'tvRightGrade\'");
        // The two tab labels are the only views that get listeners. Each is looked up once and
        // used for both its field and its listener.
        View view = (View)finder.findRequiredView(source, R.id.tv_user_grade_fh, "field \'tvGradeFh\' and method \'onClick\'");
        target.tvGradeFh = (TextView)finder.castView(view, R.id.tv_user_grade_fh, "field \'tvGradeFh\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Both tabs share one onClick, which tells them apart by view id.
        view = (View)finder.findRequiredView(source, R.id.tv_user_grade_ml, "field \'tvGradeMl\' and method \'onClick\'");
        target.tvGradeMl = (TextView)finder.castView(view, R.id.tv_user_grade_ml, "field \'tvGradeMl\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivGradeGonglV = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_user_grade_gonglv, "field \'ivGradeGonglV\'"), R.id.iv_user_grade_gonglv, "field \'ivGradeGonglV\'");
        target.tvUserCurrentGrade = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_user_current_grade, "field \'tvUserCurrentGrade\'"), R.id.tv_user_current_grade, "field \'tvUserCurrentGrade\'");
    }

    /**
     * Clears every field that bind set, so the activity no longer references the views. Listeners
     * remain on the views.
     */
    public void unbind(T target) {
        target.rlUserGradeBg = null;
        target.tvUserGradeTip = null;
        target.tvLeftGrade = null;
        target.pbCurrentGrade = null;
        target.tvRightGrade = null;
        target.tvGradeFh = null;
        target.tvGradeMl = null;
        target.ivGradeGonglV = null;
        target.tvUserCurrentGrade = null;
    }
}
