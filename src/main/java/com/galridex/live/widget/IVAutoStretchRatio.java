/*
 * ImageView that takes one side from its parent's measure spec and derives the other side from a
 * width-to-height ratio. The ratio and the choice of fixed side come from XML attributes, or from
 * defaults when the view is built in code.
 */
package com.galridex.live.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.galridex.live.R;

/**
 * 图片自动铺满
 */
public class IVAutoStretchRatio extends ImageView {

    private static final int DEFAULT_FIX = 0;
    public static final int FIX_WIDTH = 0;
    public static final int FIX_HEIGHT = 1;

    private static final float DEFAULT_RATIO = 1f;

    private int mFix;
    private float mRatio;

    public IVAutoStretchRatio(Context context) {
        super(context);
        // Without attributes the width stays fixed and the ratio is 1, so height equals width.
        mFix = DEFAULT_FIX;
        mRatio = DEFAULT_RATIO;
    }

    public IVAutoStretchRatio(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IVAutoStretchRatio(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageViewAutoStretchRatio);
        mFix = a.getInt(R.styleable.ImageViewAutoStretchRatio_iv_fix, DEFAULT_FIX);
        mRatio = a.getFloat(R.styleable.ImageViewAutoStretchRatio_iv_ratio, DEFAULT_RATIO);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        switch (mFix) {
            case FIX_WIDTH:
                // Example: width 300 with ratio 1.5 gives height 200.
                height = (int) (width /mRatio);
                break;

            case FIX_HEIGHT:
                // Example: height 200 with ratio 1.5 gives width 300.
                width = (int) (height * mRatio);
                break;

            default:
                // An unknown fix value fails only here, at the first measure, and not when the
                // attributes are read.
                throw new IllegalStateException("Unknown fix with ID " + mFix);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
    }
}
