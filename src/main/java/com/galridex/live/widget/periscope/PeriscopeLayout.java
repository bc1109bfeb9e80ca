/*
 * Animates likes as floating hearts. Each addHeart call creates an ImageView with a heart drawn
 * from a path in a random colour and adds it at the bottom centre. An AnimatorSet first grows and
 * fades the heart in, then moves it along a random cubic Bézier curve to the top while fading it
 * out, and removes the view at the end. Positions come from the current layout size, so hearts
 * appear only once the layout is larger than one heart. Every call adds its own view with its own
 * animators.
 */
package com.galridex.live.widget.periscope;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * 直播间点赞飘心：每个心从底部中间出现，沿随机的三阶贝塞尔曲线飘到顶部并渐隐
 */
public class PeriscopeLayout extends RelativeLayout {

    /**
     * 心的颜色，随机取一个
     */
    private static final int[] HEART_COLORS = {Color.parseColor("#ff4383"), Color.parseColor("#fec706"),
            Color.parseColor("#38ebfb"), Color.parseColor("#a66bff"), Color.parseColor("#5ee07b")};

    /**
     * 出现动画时长
     */
    private static final int ENTER_DURATION = 300;

    /**
     * 飘动时长
     */
    private static final int FLOAT_DURATION = 3000;

    /**
     * Shared by the colour, end point and control point picks.
     */
    private Random mRandom = new Random();

    private int mHeartWidth;

    private int mHeartHeight;

    public PeriscopeLayout(Context context) {
        this(context, null);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Heart view size in pixels, 30 by 27 dp; e.g. 90 by 81 at density 3.
        mHeartWidth = (int) (30 * density);
        mHeartHeight = (int) (27 * density);
    }

    /**
     * 添加一个心，需在主线程调用
     */
    public void addHeart() {
        // 还没有布局时没有飘的空间
        if (getWidth() <= mHeartWidth || getHeight() <= mHeartHeight) {
            // Strictly greater is required because createBezierAnimator calls nextInt(getWidth() -
            // mHeartWidth), which throws for 0.
            return;
        }
        final ImageView heart = new ImageView(getContext());
        // Each heart gets its own drawable, so hearts can have different colours.
        heart.setImageDrawable(createHeart(HEART_COLORS[mRandom.nextInt(HEART_COLORS.length)]));
        LayoutParams lp = new LayoutParams(mHeartWidth, mHeartHeight);
        // Bottom centre is only where the heart first appears; once floating starts, setX and setY
        // override it.
        lp.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        lp.addRule(CENTER_HORIZONTAL, TRUE);
        addView(heart, lp);

        Animator enter = createEnterAnimator(heart);
        ValueAnimator floating = createBezierAnimator(heart);
        AnimatorSet set = new AnimatorSet();
        // Floating begins after the 300 ms entrance, so the heart first grows in place.
        set.playSequentially(enter, floating);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the view at the end keeps finished hearts from piling up;
                // onAnimationEnd is also called when the set is cancelled.
                removeView(heart);
            }
        });
        set.start();
    }

    /**
     * 出现：由小变大、由透明变不透明
     */
    private Animator createEnterAnimator(View target) {
        AnimatorSet enter = new AnimatorSet();
        // Alpha rises from 0.2 to 1 together with the scale; the float then sets alpha again, from
        // 1 downward.
        enter.playTogether(ObjectAnimator.ofFloat(target, View.ALPHA, 0.2f, 1f),
                ObjectAnimator.ofFloat(target, View.SCALE_X, 0.2f, 1f),
                ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.2f, 1f));
        enter.setDuration(ENTER_DURATION);
        enter.setInterpolator(new LinearInterpolator());
        return enter;
    }

    /**
     * 飘动：起点底部中间，终点顶部随机位置，两个控制点分别在下半部和上半部随机取
     */
    private ValueAnimator createBezierAnimator(final View target) {
        // Coordinates are for the heart's top-left corner, so one heart's width and height are
        // subtracted to keep it inside; e.g. a 300px layout with a 90px heart gives x in 0..209.
        int rangeX = getWidth() - mHeartWidth;
        int height = getHeight() - mHeartHeight;
        // Start x is the middle of that range, which matches the bottom-centre placement; y is the
        // lowest possible top edge.
        PointF start = new PointF(rangeX / 2f, height);
        PointF end = new PointF(mRandom.nextInt(rangeX), 0);
        // First control point lies in the lower half, y from height/2 to height; the +1 keeps the
        // nextInt bound positive when height is below 2.
        PointF control1 = new PointF(mRandom.nextInt(rangeX), height / 2f + mRandom.nextInt(height / 2 + 1));
        // Second control point lies in the upper half, y from 0 to height/2.
        PointF control2 = new PointF(mRandom.nextInt(rangeX), mRandom.nextInt(height / 2 + 1));
        // BezierEvaluator receives the two control points, and start and end are the animated
        // endpoints.
        ValueAnimator animator = ValueAnimator.ofObject(new BezierEvaluator(control1, control2), start, end);
        animator.setDuration(FLOAT_DURATION);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                target.setX(point.x);
                target.setY(point.y);
                // Fades with the same interpolated fraction that drives the movement, so alpha
                // reaches 0 as the heart reaches the end point.
                target.setAlpha(1 - animation.getAnimatedFraction());
            }
        });
        return animator;
    }

    /**
     * 用路径画一个心形
     */
    private ShapeDrawable createHeart(int color) {
        // The path is laid out in a 28 by 25 unit box; PathShape scales it to the drawable's
        // bounds, so the heart fills the ImageView at any size.
        float w = 28;
        float h = 25;
        Path path = new Path();
        // Starts at the notch in the top middle, traces the left lobe down to the bottom point
        // (w/2, h), then the right lobe back up to the notch.
        path.moveTo(w / 2, h / 5);
        path.cubicTo(5 * w / 14, 0, 0, h / 15, w / 28, 2 * h / 5);
        path.cubicTo(w / 14, 2 * h / 3, 3 * w / 7, 5 * h / 6, w / 2, h);
        path.cubicTo(4 * w / 7, 5 * h / 6, 13 * w / 14, 2 * h / 3, 27 * w / 28, 2 * h / 5);
        path.cubicTo(w, h / 15, 9 * w / 14, 0, w / 2, h / 5);
        path.close();
        ShapeDrawable heart = new ShapeDrawable(new PathShape(path, w, h));
        heart.getPaint().setColor(color);
        // Intrinsic size is the same heart view size set in the constructor.
        heart.setIntrinsicWidth(mHeartWidth);
        heart.setIntrinsicHeight(mHeartHeight);
        return heart;
    }
}
