/*
 * Holds one arc of a ShapePath and draws it again on a canvas as an open stroke, because drawArc
 * gets useCenter false and so draws no lines to the oval's center.
 */
package com.duapps.antivirus.security.antivirus.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

class ArcSegment implements Segment {
    final ShapePath owner;

    private RectF oval;
    private float startAngle;
    private float sweepAngle;

    public ArcSegment(ShapePath owner, RectF oval, float startAngle, float sweepAngle) {
        this.owner = owner;
        this.oval = oval;
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        canvas.drawArc(oval, startAngle, sweepAngle, false, paint);
    }
}
