/*
 * Computes points on a cubic Bézier curve for an Android value animator. The two control points
 * are fixed at construction, and the start and end points come with each call, so one evaluator
 * serves a single curve shape.
 */
package com.galridex.live.widget.periscope;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 实现TypeEvaluator, 计算三阶贝塞尔曲线
 */
public class BezierEvaluator implements TypeEvaluator<PointF> {

    /**
     * 贝塞尔曲线的控制点
     */
    private PointF controlPoint1;

    private PointF controlPoint2;

    public BezierEvaluator(PointF controlPoint1, PointF controlPoint2) {
        // Stores references, so changing these PointF objects later reshapes every following
        // evaluation.
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
    }

    @Override
    public PointF evaluate(float t, PointF startPoint, PointF endPoint) {

        // t = 0 returns the start point and t = 1 the end point. At t = 0.5 the four weights are
        // 1/8, 3/8, 3/8 and 1/8.
        float iT = 1.0f - t;

        // A new point is allocated per frame, so callers may keep returned values without them
        // changing.
        PointF pointF = new PointF();

        // x = (1-t)(1-t)(1-t)p0 + 3(1-t)(1-t)tp1 + 3(1-t)t*tp2 + ttt*p3
        pointF.x = iT * iT * iT * (startPoint.x)
                + 3 * iT * iT * t * (controlPoint1.x)
                + 3 * iT * t * t * (controlPoint2.x)
                + t * t * t * (endPoint.x);

        // y = (1-t)(1-t)(1-t)p0 + 3(1-t)(1-t)tp1 + 3(1-t)t*tp2 + ttt*p3
        pointF.y = iT * iT * iT * (startPoint.y)
                + 3 * iT * iT * t * (controlPoint1.y)
                + 3 * iT * t * t * (controlPoint2.y)
                + t * t * t * (endPoint.y);

        return pointF;
    }
}
