/*
 * TextView with a pill-shaped background: two GradientDrawables in a StateListDrawable, one for
 * pressed and one default, created lazily when a color is first set. The corner radius is half the
 * height, set when the drawables are created and again on every size change, so the ends stay
 * semicircular.
 */
package com.fast.library.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 圆角按钮：设置了填充色 / 按下色后，背景换成两端半圆的色块，按下时显示按下色
 */
public class RoundButton extends TextView {

    private GradientDrawable mSolidDrawable;
    private GradientDrawable mPressedDrawable;

    public RoundButton(Context context) {
        super(context);
    }

    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 填充色
     */
    public void setSolidColor(int colorRes) {
        // initBackground must run first because the drawables do not exist until a color is set.
        initBackground();
        mSolidDrawable.setColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /**
     * 按下时的填充色
     */
    public void setPressedColor(int colorRes) {
        initBackground();
        mPressedDrawable.setColor(ContextCompat.getColor(getContext(), colorRes));
    }

    private void initBackground() {
        // Both drawables are created together, so checking one of them is enough.
        if (mSolidDrawable != null) {
            return;
        }
        mSolidDrawable = new GradientDrawable();
        mPressedDrawable = new GradientDrawable();
        // Before layout getHeight is 0 and the radius starts at 0; onSizeChanged corrects it, e.g.
        // a height of 48 gives a radius of 24.
        setCornerRadius(getHeight());
        StateListDrawable background = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, and the empty set matches every
        // state, so the pressed entry must be added first.
        background.addState(new int[]{android.R.attr.state_pressed}, mPressedDrawable);
        background.addState(new int[]{}, mSolidDrawable);
        setBackground(background);
    }

    private void setCornerRadius(int height) {
        // onSizeChanged can arrive before any color is set; there is nothing to round yet.
        if (mSolidDrawable != null) {
            mSolidDrawable.setCornerRadius(height / 2f);
            mPressedDrawable.setCornerRadius(height / 2f);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setCornerRadius(h);
    }
}
