/*
 * Holds one straight stroke of a ShapePath and draws it with drawLine; ShapePath supplies the
 * start point from its last moveTo or lineTo end.
 */
package com.duapps.antivirus.security.antivirus.view;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 直线
 */
class LineSegment implements Segment {
    final ShapePath owner;

    private float startX;
    private float startY;

    private float stopX;
    private float stopY;

    public LineSegment(ShapePath owner, float lastX, float lastY, float nextX, float nextY) {
        this.owner = owner;

        startX = lastX;
        startY = lastY;

        stopX = nextX;
        stopY = nextY;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        canvas.drawLine(startX, startY, stopX, stopY, paint);
    }

}
