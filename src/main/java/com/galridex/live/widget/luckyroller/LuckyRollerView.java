/*
 * Draws the award wheel as a square view: one filled pie slice per award, its label along the
 * outer arc and its icon placed along the slice's center line. setAwards copies the list, stores
 * the count and rebuilds the paints and start angle. onMeasure squares the view and fixes center,
 * size and drawing rectangle. onDraw paints the slices only when the count is positive. Spinning
 * comes from animating the view's rotation property, so drawing uses fixed angles.
 */
package com.galridex.live.widget.luckyroller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;

public class LuckyRollerView<T extends LuckyAwardItem> extends View {

    private short awardsCount = 0;
    private ArrayList<T> awards = new ArrayList<>();

    private Paint mArcPaint;
    private Paint mTextPaint;

    private int mCenter;
    private int mRadius;
    private RectF mRange = null;

    private int mStartAngle = 0;
    private int mCurrentAngle = 0;

    public LuckyRollerView(Context context) {
        this(context, null);
    }

    public LuckyRollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        setFocusableInTouchMode(false);
    }

    private void drawAwardIcon(Canvas canvas, float baseRotation, int pos, Bitmap img) {
        // mRadius holds the full drawn width, so the icon is 1/7 of it. The icon center sits
        // mRadius/3.5 right of center, which is 4/7 of the drawn radius. For mRadius 360 and
        // center 200 that gives a 51 px icon at x = 302.
        int diameter = mRadius / 7;
        int divSize = 360 / awardsCount;

        int offsetX = (int) (mCenter + (mRadius / 3.5));
        int offsetY = mCenter;
        Rect imgRect = new Rect(offsetX - diameter / 2, offsetY - diameter / 2, offsetX + diameter / 2, offsetY + diameter / 2);

        canvas.save();
        // The -90 moves the icon from the right side to the top, and pos * divSize turns it
        // clockwise onto slice pos's center. Slice pos's center is at mStartAngle + pos * sweep,
        // the same angle.
        canvas.rotate((int) (pos * divSize - 90 + baseRotation), mCenter, mCenter);
        canvas.drawBitmap(img, null, imgRect, null);
        canvas.restore();
    }

    private void drawAwardText(Canvas canvas, T awardItem, float startAngle, float sweepAngle) {
        Path awardTextPath = new Path();
        // 根据起始结束角度与半径, 建立一段路径
        awardTextPath.addArc(mRange, startAngle, sweepAngle);

        // 设置字体颜色
        mTextPaint.setColor(LuckyAwardItem.TEXT_COLOR);
        // 设置字体大小, 并且以SP为单位
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, LuckyAwardItem.TEXT_SIZE, getResources().getDisplayMetrics()));
        // 设置字体样式
        mTextPaint.setTypeface(Typeface.SANS_SERIF);

        float textWidth = mTextPaint.measureText(awardItem.awardText);
        // 文本在path中的水平偏移量
        float hOffset = (float) (mRadius * Math.PI / awards.size() / 2 - textWidth / 2);
        // 文本在path中的垂直偏移量
        float vOffset = mRadius / 2 / 5;
        // 按照path进行文本绘制
        canvas.drawTextOnPath(awardItem.awardText, awardTextPath, hOffset, vOffset, mTextPaint);
    }

    private void drawLuckyRollerPan(Canvas canvas) {
        if (null == canvas) return;

        // Any exception is printed and the remaining slices are skipped for this frame.
        try {

            // 绘制的起始位置
            float tempAngle = mStartAngle + mCurrentAngle;
            // 每个块块对应角度
            float sweepAngle = 360f / awards.size();

            for (int i = 0; i < awards.size(); i++) {
                T awardItem = awards.get(i);

                mArcPaint.setColor(awardItem.panColor);

                // 绘制Award背景, 起始位置为tempAngle, 绘制角度为sweepAngle
                // mRange为奖盘所在矩形范围, useCenter为true, 是否使用圆心进行绘制
                canvas.drawArc(mRange, tempAngle, sweepAngle, true, mArcPaint);

                // 绘制Award文本, 在弧度起始位置开始进行绘制
                drawAwardText(canvas, awardItem, tempAngle, sweepAngle);

                // 绘制Award图标, 按照item顺序递增旋转
                drawAwardIcon(canvas, mCurrentAngle, i, awardItem.awardImg);
                tempAngle += sweepAngle;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initLuckyRoller() {
        // 初始化扇形画笔
        mArcPaint = new Paint();
        mArcPaint.setAntiAlias(true);
        mArcPaint.setDither(true);
        // 初始化旋转奖盘文本画笔
        mTextPaint = new Paint();

        // Centers slice 0 at the top. With 10 awards: -(18 + 90) = -108, so slice 0 spans -108 to
        // -72. The division means setAwards must not receive an empty list.
        mStartAngle = (360 / awardsCount / 2 + 90) * -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The count check also keeps drawAwardIcon from dividing by zero.
        if (null != canvas && awardsCount > 0) {
            drawLuckyRollerPan(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 设置宽高相等
        int maxSize = Math.min(getMeasuredWidth(), getMeasuredHeight());

        // This is the usable width rather than a true radius; mRange and the icons use half of it
        // as the drawn radius.
        mRadius = maxSize - getPaddingLeft() - getPaddingRight();
        mCenter = maxSize / 2;

        setMeasuredDimension(maxSize, maxSize);

        if (null == mRange) {
            mRange = new RectF();
        }
        // Example: 400 px wide, 20 px padding each side gives mRadius 360, center 200 and a circle
        // bounded from 20 to 380.
        mRange.set(mCenter - mRadius / 2f, mCenter - mRadius / 2f, mCenter + mRadius / 2f, mCenter + mRadius / 2f);
    }

    public LuckyRollerView setAwards(ArrayList<T> awards) {
        if (awards != null) {
            this.awards.clear();
            this.awards.addAll(awards);
            // The list and count are updated together here, and initLuckyRoller then recomputes
            // the start angle from the new count.
            this.awardsCount = (short) awards.size();
            initLuckyRoller();
        }
        return this;
    }

}
