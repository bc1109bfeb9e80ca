/*
 * Draws a ring with a progress arc for gift combos, on a scale of 0 to 100. Progress is either set
 * directly or animated with a ValueAnimator; both go through updateProgress, which clamps the
 * value and invalidates, and onDraw draws the stored value. Setting progress or starting a new
 * animation cancels any running one, and so does detaching from the window.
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

/**
 * 连送礼物的圆环进度(0~100)：底色圆环上从顶部顺时针画进度弧
 */
public class GiftComboView extends View {

    private static final float MAX_PROGRESS = 100;

    private static final int DEF_DURATION = 300;

    private static final int RING_COLOR = Color.parseColor("#66ffffff");

    private static final int PROGRESS_COLOR = Color.parseColor("#ff4383");

    private float mProgress = 0;

    private float mStrokeWidth;

    private Paint mRingPaint;

    private Paint mProgressPaint;

    private RectF mOval = new RectF();

    private ValueAnimator mAnimator;

    public GiftComboView(Context context) {
        this(context, null);
    }

    public GiftComboView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftComboView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 3dp stroke converted to pixels, e.g. 9px at density 3.
        mStrokeWidth = 3 * getResources().getDisplayMetrics().density;
        mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mStrokeWidth);
        mRingPaint.setColor(RING_COLOR);
        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mStrokeWidth);
        // Round caps extend each end of the arc by half the stroke width beyond its angle.
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(PROGRESS_COLOR);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Largest square that fits inside the padding; the ring is centred in it.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        // Inset by half the stroke, because a stroke is drawn centred on the oval's edge. E.g. a
        // 100px square with a 9px stroke gives an oval 91px wide that starts 4.5px in, so the
        // outer edge of the stroke meets the square's border.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2 + mStrokeWidth / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2 + mStrokeWidth / 2;
        mOval.set(left, top, left + size - mStrokeWidth, top + size - mStrokeWidth);
        canvas.drawArc(mOval, 0, 360, false, mRingPaint);
        // Starts at -90 degrees (12 o'clock) and sweeps clockwise; progress 25 gives 90 degrees, a
        // quarter of the ring.
        canvas.drawArc(mOval, -90, 360 * mProgress / MAX_PROGRESS, false, mProgressPaint);
    }

    /**
     * 直接设置进度，超出 0~100 的按边界算
     */
    public void setProgress(float progress) {
        cancelAnimation();
        updateProgress(progress);
    }

    public void setProgressWithAnimation(float progress) {
        setProgressWithAnimation(progress, DEF_DURATION);
    }

    /**
     * 从当前进度动画过渡到 progress
     */
    public void setProgressWithAnimation(float progress, int duration) {
        cancelAnimation();
        // Starts from the value shown now, which may be part-way through a cancelled animation, so
        // the arc does not jump. The target itself is not clamped, but every frame is, so a target
        // past 100 simply stays full for the rest of the run.
        mAnimator = ValueAnimator.ofFloat(mProgress, progress);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Frames go through updateProgress, so they are clamped and redrawn the same way
                // as setProgress.
                updateProgress((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void updateProgress(float progress) {
        mProgress = Math.max(0, Math.min(MAX_PROGRESS, progress));
        invalidate();
    }

    private void cancelAnimation() {
        // Only a running animator is cancelled; a finished one is left in place until the next
        // call replaces it.
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops frame updates once the view leaves the window, so a running animator no longer
        // invalidates a detached view.
        cancelAnimation();
    }
}
