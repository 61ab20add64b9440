package com.evsavel.duprivacylock.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;

/**
 * The spinning arc of DuProgressBar: an arc of sweepAngle degrees inside bounds that turns one
 * full circle a second, measured from the last reset.
 */
class ProgressArcDrawable {
    final float strokeWidth;
    final float sweepAngle;
    RectF bounds = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long startTime;

    /** light: a white arc (small bars over coloured backgrounds), else a blue one. */
    ProgressArcDrawable(float strokeWidth, float sweepAngle, boolean light) {
        this.strokeWidth = strokeWidth;
        this.sweepAngle = sweepAngle;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(light ? Color.WHITE : 0xFF2196F3);
        reset();
    }

    void reset() {
        startTime = SystemClock.uptimeMillis();
    }

    void draw(Canvas canvas) {
        float start = (SystemClock.uptimeMillis() - startTime) % 1000L * 360f / 1000f;
        canvas.drawArc(bounds, start, sweepAngle, false, paint);
    }
}
