/*
 * Sends each path-building call to two places at once: a list of Segment objects that draw replays
 * one by one, and an android Path returned by getPath. moveTo only moves the pen and adds no
 * segment. lineTo strokes from the pen to the new point. clear empties both the list and the Path
 * but keeps the pen position.
 */
package com.duapps.antivirus.security.antivirus.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;

/**
 * 控件模拟Path
 */
public class ShapePath {
    /**
     * Drawn in insertion order, so later segments paint over earlier ones.
     */
    private ArrayList<Segment> segments = new ArrayList<Segment>();
    // 记录上次moveTo或lineTo的终点, 作为直线子线段的起点
    private float lastX = 0.0f;
    private float lastY = 0.0f;

    private Path path = new Path();

    public ShapePath() {

    }

    public void moveTo(float x, float y) {
        lastX = x;
        lastY = y;

        path.moveTo(x, y);
    }

    public void lineTo(float x, float y) {
        // The start is the last moveTo point or the previous lineTo end, so consecutive lineTo
        // calls form a polyline.
        LineSegment segment = new LineSegment(this, lastX, lastY, x, y);
        segments.add(segment);
        lastX = x;
        lastY = y;

        path.lineTo(x, y);
    }

    /**
     * Arcs and circles do not move the pen, so a later lineTo segment still starts at the last
     * moveTo or lineTo point.
     */
    public void addArc(RectF oval, float startAngle, float sweepAngle) {
        ArcSegment segment = new ArcSegment(this, oval, startAngle, sweepAngle);
        segments.add(segment);

        path.addArc(oval, startAngle, sweepAngle);
    }

    public void addCircle(float x, float y, float radius, Path.Direction dir) {
        CircleSegment segment = new CircleSegment(this, x, y, radius);
        segments.add(segment);

        path.addCircle(x, y, radius, dir);
    }

    public void draw(Canvas canvas, Paint paint) {
        for (Segment segment : segments) {
            segment.draw(canvas, paint);
        }
    }

    public void clear() {
        segments.clear();
        path.reset();
    }

    public Path getPath() {
        return path;
    }
}
