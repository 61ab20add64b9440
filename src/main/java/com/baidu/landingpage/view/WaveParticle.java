/*
 * Animates one particle of a DynamicWaveView along a quadratic Bézier curve from startPoint to
 * endPoint. Each draw advances progress, which tracks waveView.fillProgress, and sets alpha. It
 * then paints a circle with the view's shared darkPaint, and only afterwards computes the next
 * position and radius, so the circle lags one step. Once progress passes 1 the particle fades out
 * and adds one to completedCount, and the first particle to reach that point fires
 * listener.onFinish once through the shared completed flag.
 */
package com.baidu.landingpage.view;

import android.graphics.Canvas;
import android.graphics.Point;
import com.baidu.landingpage.util.DisplayUtil;

class WaveParticle {
    public Point startPoint;//起始点
    public Point endPoint;//结束点
    public Point controlPoint;//贝塞尔曲线控制点
    public Point currentPoint;//当前贝塞尔曲线运动到的点
    private float progress;//运动进度

    private final int minSize;//最小的粒子半径
    private final int maxSize;//最大的粒子半径
    private final int alphaOffset;//透明度变化的起始值
    private final int maxAlpha;//粒子所能达到的最大透明度
    final DynamicWaveView waveView;

    int index;

    private int radius;
    private int alpha;
    private int targetRadius;//变化半径


    /**
     * startPoint and endPoint keep the caller's Point objects rather than copies, so later changes
     * to those objects move the curve.
     */
    public WaveParticle(DynamicWaveView waveView, Point startPoint, Point endPoint, int index) {
        this.waveView = waveView;
        minSize = DisplayUtil.dipToPx(waveView.getContext(), 1);
        maxSize = DisplayUtil.dipToPx(waveView.getContext(), 10);
        alphaOffset = 40;
        maxAlpha = 255;
        this.startPoint = new Point();
        this.endPoint = new Point();
        this.controlPoint = new Point();
        this.currentPoint = new Point();
        progress = 0f;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.index = index;
        currentPoint.x = startPoint.x;
        currentPoint.y = startPoint.y;
        radius = minSize;
        alpha = 0;
        this.index = index;
        // The control point is the midpoint shifted 100 px left for even indices and right for odd
        // ones.
        int key = (this.index % 2 == 0) ? -100 : 100;
        controlPoint.x = key + startPoint.x + (endPoint.x - startPoint.x) / 2;
        controlPoint.y = startPoint.y + (endPoint.y - startPoint.y) / 2;//使得控制点大致在开始与结束的中间位置

        // offsets is cycled by index and read as dp; the particle grows toward this radius after
        // the first tenth of its path.
        targetRadius = DisplayUtil.dipToPx(waveView.getContext(),
                DynamicWaveView.offsets[this.index % DynamicWaveView.offsets.length]);
    }

    /**
     * 描述：draw the dots 
     */
    public void draw(Canvas canvas) {
        //1、改变粒子的运动进度
        updateProgress();
        //2、改变粒子的透明度
        updateAlpha();

        waveView.darkPaint.setAlpha(alpha);
        canvas.drawCircle(currentPoint.x, currentPoint.y, radius, waveView.darkPaint);
        //3、改变粒子的位置
        updateCurrentPoint();
        //4、改变粒子的半径
        updateRadius();
    }

    private void updateRadius() {
        if (progress <= 0.1) {//平滑过渡
            float f = progress * 10;
            float radiusOffset = (1 - f) * minSize;
            radius = (int) (f * maxSize + radiusOffset);
        } else {
            // Maps progress from 0.1..1 onto 0..1, moving the radius from maxSize toward
            // targetRadius; at 0.55 the radius is their average, and past 1 it overshoots.
            float fraction = interpolate(0.1f, 1f, 0f, 1f, progress);
            float radiusOffset = (1 - fraction) * maxSize;
            radius = (int) (fraction * targetRadius + radiusOffset);
        }
    }

    private void updateAlpha() {
        // Below 0.8, alpha rises linearly from 40 toward 255, so progress 0.5 gives 147; between
        // 0.8 and 1 it keeps its last value.
        if (progress < 0.8) {
            alpha = (int) (progress * maxAlpha + alphaOffset * (1 - progress));
        }
        // Alpha is divided by 1.5 per draw and set to 0 below 40, so 209 goes 139, 92, 61, 40,
        // then 0. Zero alpha blocks re-entry, so each particle counts once.
        if (progress >= 1 && alpha != 0) {
            alpha = (int) (alpha / 1.5);
            if (alpha < alphaOffset) {
                alpha = 0;
                waveView.completedCount += 1;
            }
            if (!waveView.completed && waveView.listener != null) {
                waveView.listener.onFinish();
                waveView.completed = true;
            }
        }
    }

    private void updateCurrentPoint() {
        float invert = 1 - progress;
        float invertPow = invert * invert;
        float progressPow = progress * progress;
        this.currentPoint.x = (int) (invertPow * startPoint.x + 2 * invert * progress
                * controlPoint.x + progressPow * endPoint.x);
        this.currentPoint.y = (int) (invertPow * startPoint.y + 2 * invert * progress
                * controlPoint.y + progressPow * endPoint.y);
    }

    private void updateProgress() {
        // From 0.9 on, progress gains 0.02 per draw regardless of fillProgress, so it can pass 1.
        if (progress >= 0.9) {
            progress += 0.02f;
        } else if (waveView.fillProgress - progress > .04f) {//5个元素运动的快一点
            if (index >= 0 && index < 5) {
                progress += 0.06f;
            } else {
                progress += 0.048f;
            }
        } else {
            // Otherwise progress is set to fillProgress, which moves it back if fillProgress is
            // lower.
            progress = waveView.fillProgress;
        }
    }

    private float interpolate(float fMin, float fMax, float tMin, float tMax, float current) {
        return (tMin - tMax) / (fMin - fMax) * (current - fMin) + tMin;
    }

}
