/*
 * Draws a horizontal pill-shaped bar for the user's grade progress, on a scale of 0 to 100.
 * setProgressWithAnimation clamps the target and animates from 0 with deceleration over 800 ms;
 * each frame stores the value and redraws. onDraw fills the background and then the progress part,
 * both with the same corner radius. getProgress returns the value drawn now, which is below the
 * target while the animation runs.
 */
package com.galridex.live.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * 用户等级进度条(0~100)：圆角底条上画当前等级的进度
 */
public class UserGradeProgressView extends View {

    private static final int MAX_PROGRESS = 100;

    private static final int DURATION = 800;

    private static final int BG_COLOR = Color.parseColor("#fff0f5");

    private static final int PROGRESS_COLOR = Color.parseColor("#ff4383");

    private float mProgress = 0;

    private Paint mBgPaint;

    private Paint mProgressPaint;

    private RectF mRect = new RectF();

    private ValueAnimator mAnimator;

    public UserGradeProgressView(Context context) {
        this(context, null);
    }

    public UserGradeProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserGradeProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setColor(BG_COLOR);
        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setColor(PROGRESS_COLOR);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // Half the inner height, so the ends of the bar are fully round; e.g. a bar 10px high gets
        // radius 5.
        float radius = (bottom - top) / 2;
        mRect.set(left, top, right, bottom);
        canvas.drawRoundRect(mRect, radius, radius, mBgPaint);
        // At 0 nothing is drawn over the background.
        if (mProgress > 0) {
            // The width scales with progress; e.g. a 200px bar at 30 fills 60px from the left.
            mRect.set(left, top, left + (right - left) * mProgress / MAX_PROGRESS, bottom);
            canvas.drawRoundRect(mRect, radius, radius, mProgressPaint);
        }
    }

    public float getProgress() {
        return mProgress;
    }

    /**
     * 从0动画增长到 percent，超出 0~100 的按边界算
     */
    public void setProgressWithAnimation(int percent) {
        // A running animation is cancelled first, but the new one still starts from 0, not from
        // the current value.
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        // Clamped before animating, e.g. 120 animates to 100 and -5 to 0.
        float target = Math.max(0, Math.min(MAX_PROGRESS, percent));
        mAnimator = ValueAnimator.ofFloat(0, target);
        mAnimator.setDuration(DURATION);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops frame callbacks after detach; cancelling an animator that is not running has no
        // effect.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }
}
