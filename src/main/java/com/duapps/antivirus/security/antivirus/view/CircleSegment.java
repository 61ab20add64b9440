/*
 * Holds one full circle of a ShapePath by its center and radius and draws it with drawCircle; the
 * direction passed to ShapePath.addCircle is not kept, since drawCircle takes none.
 */
package com.duapps.antivirus.security.antivirus.view;

import android.graphics.Canvas;
import android.graphics.Paint;

class CircleSegment implements Segment {
    final ShapePath owner;

    float centerX;
    float centerY;
    float radius;

    public CircleSegment(ShapePath owner, float centerX, float centerY, float radius) {
        this.owner = owner;
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

}
