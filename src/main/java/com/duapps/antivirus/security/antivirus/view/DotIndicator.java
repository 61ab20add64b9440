/*
 * Draws a row of three dots inside a bounds rectangle; each dot is filled in one of two colors,
 * chosen by its own active flag. Callers set bounds and radius before drawing. initPaints must run
 * before drawDots, because the paints are created there and not in the constructor, so both paint
 * fields stay null until then.
 */
package com.duapps.antivirus.security.antivirus.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

class DotIndicator {
    final ProcessPoints points;

    /**
     * 圆点颜色(激活和非激活两种状态颜色)
     */
    private int activeColor;
    private int inactiveColor;

    /**
     * 激活与非激活点值的画笔
     */
    private Paint activePaint;
    private Paint inactivePaint;

    /**
     * 进度点状态数组
     */
    private boolean[] activeStates;

    RectF bounds;

    /**
     * Dot radius in canvas units; the outer dots are also inset by twice this value from the
     * bounds edges.
     */
    float radius;

    DotIndicator(ProcessPoints points, float radius) {
        this.points = points;

        activeColor = 0xff00e4e8;
        inactiveColor = 0xff41a9f5;
        // One flag per dot, indexed left, middle, right.
        activeStates = new boolean[]{false, false, false};
        bounds = new RectF();

        this.radius = radius;
    }

    /**
     * 画笔与颜色初始化
     */
    void initPaints() {
        activePaint = new Paint();
        activePaint.setColor(activeColor);
        activePaint.setAntiAlias(true);
        activePaint.setStyle(Paint.Style.FILL);

        inactivePaint = new Paint();
        inactivePaint.setColor(inactiveColor);
        inactivePaint.setAntiAlias(true);
        inactivePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 画3个圆点, 左右两点圆心距边界各两倍半径, 中间点居中
     *
     * @param canvas 绘制到canvas
     */
    void drawDots(Canvas canvas, boolean fade) {
        float cx = bounds.centerX();
        float cy = bounds.centerY();
        // Worked example: bounds from 0 to 100 with radius 5 give x1=0, x2=10, x4=100 and x3=90,
        // so the outer centers sit two radii in from each edge and the middle dot sits at 50.
        float x1 = cx - bounds.width() / 2;
        float x2 = x1 + 2 * radius;
        float x4 = cx + bounds.width() / 2;
        float x3 = x4 - 2 * radius;
        // When fade is false every dot uses the inactive paint and the flags are ignored.
        if (fade) {
            canvas.drawCircle(x2, cy, radius, activeStates[0] ? activePaint : inactivePaint);
            canvas.drawCircle(cx, cy, radius, activeStates[1] ? activePaint : inactivePaint);
            canvas.drawCircle(x3, cy, radius, activeStates[2] ? activePaint : inactivePaint);
        } else {
            canvas.drawCircle(x2, cy, radius, this.inactivePaint);
            canvas.drawCircle(cx, cy, radius, this.inactivePaint);
            canvas.drawCircle(x3, cy, radius, this.inactivePaint);
        }
    }
}
