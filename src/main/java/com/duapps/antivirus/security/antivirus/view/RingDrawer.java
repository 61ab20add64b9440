/*
 * Works out the geometry of an animated scan ring around a fixed center point. It adds circles,
 * arcs and line segments to ShapePath objects that callers pass in, or draws straight onto a
 * Canvas. The constructor derives the ring rectangle and radius from the bounds and records a
 * start time. The time-based methods take the current time in milliseconds and measure from that
 * start, so one instance drives one animation run. The static sizes are converted from dp when the
 * class loads, and every construction rewrites the static ringBounds, which all instances share.
 */
package com.duapps.antivirus.security.antivirus.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;

import com.daldato.library.util.DensityUtils;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.handler.DisplayUtils;

import java.util.ArrayList;

public class RingDrawer {
    /**
     * Only the right edge is inset from bounds.right; the left edge is this absolute x. For
     * example, bounds.right 600 and a margin of 99 give a ring 402 wide with radius 201.
     */
    public static int ringMargin = DensityUtils.dpToPx(33);

    public static int tickInset = DensityUtils.dpToPx(26);
    public static int ringStrokePadding = DensityUtils.dpToPx(9);
    private Point center;
    private RectF bounds;
    private RectF ringRect;
    /**
     * Static, so constructing a second RingDrawer replaces the arc rectangle that earlier
     * instances use in appendRotatingArcs.
     */
    public static RectF ringBounds;
    ArrayList<Point> tickPoints;
    private long startTime;
    /**
     * Every timed phase is measured in units of this delay: grow and shrink phases span it, and
     * arcs and progress only appear after it.
     */
    private float startDelay = 1000;
    private float minRadius;
    private float cycleDuration = 500;
    public int outerOffset = DensityUtils.dpToPx(13);
    private int sweepAngle;
    public float radius;

    private float shrinkFraction = 0.45f;
    /**
     * The ring is centered vertically on center.y, but its horizontal extent comes from the
     * margins rather than center.x. ringBounds, by contrast, is a square around center, shrunk by
     * ringStrokePadding on each side.
     */
    public RingDrawer(RectF bounds, Point center) {
        this.center = center;
        this.bounds = bounds;
        ringRect = new RectF();
        ringRect.left = ringMargin;
        ringRect.right = this.bounds.right - ringMargin;
        radius = (ringRect.right - ringRect.left) / 2;
        ringRect.top = this.center.y - radius;
        ringRect.bottom = this.center.y + radius;
        ringBounds = new RectF();
        ringBounds.left = this.center.x - radius + ringStrokePadding;
        ringBounds.top = this.center.y - radius + ringStrokePadding;
        ringBounds.bottom = this.center.y + radius - ringStrokePadding;
        ringBounds.right = this.center.x + radius - ringStrokePadding;
        // The timed methods measure elapsed time from here, so the animation clock starts when the
        // drawer is built, not when it is first drawn.
        startTime = System.currentTimeMillis();
        minRadius = DisplayUtils.dpToPxLegacy(AntivirusApp.getInstance(), 30);
    }

    /**
     * Adds two opposite 80-degree arcs that spin one full turn every cycleDuration milliseconds
     * once startDelay has passed. Before that, the path comes back unchanged.
     */
    public ShapePath appendRotatingArcs(ShapePath path, long now) {
        long diff = now - startTime - (int)startDelay;
        if (diff < 0) {
            //not started yet
        } else {
            // The start angle is the phase within the 500 ms cycle. For example, 1125 ms after the
            // delay gives 125/500 × 360 = 90, so the arcs start at 90 and 270.
            sweepAngle = (int) ((diff % cycleDuration) / cycleDuration * 360);
            path.addArc(ringBounds, sweepAngle, 80);
            path.addArc(ringBounds, sweepAngle + 180, 80);
        }
        return path;
    }

    /**
     * Computes the 24 tick positions once and caches them. Later calls return the same list object
     * even if the bounds would now give other points, and changes a caller makes to the list show
     * up in later calls.
     */
    public ArrayList<Point> getTickPoints() {
        if (tickPoints != null) {
            return tickPoints;
        }
        tickPoints = new ArrayList<>();
        // The 15-degree step starts at angle 0, straight above the center (y = center.y − r).
        // Because x grows with sin, the ticks run clockwise on screen.
        double tickAngle = Math.PI / 12;
        float tickRadius = ((bounds.right - bounds.left) / 2) - tickInset;
        for (int i = 0; i < 24; ++i) {
            double angle = tickAngle * i;
            Point tick = new Point();
            tick.x = (int) (center.x + tickRadius * Math.sin(angle));
            tick.y = (int) (center.y - tickRadius * Math.cos(angle));
            tickPoints.add(tick);
        }
        return tickPoints;
    }
    /**
     * Adds a circle whose radius follows the elapsed fraction T of startDelay and returns that
     * radius truncated to int. The local radius hides the public field of the same name.
     */
    public int appendShrinkingCircle(ShapePath path, long now) {
        float T = (now - startTime) / (startDelay);
        float radius = (ringRect.right - ringRect.left) /2;
        // This phase ends at shrinkFraction × R, not at the full radius. With R = 300 the circle
        // reaches 135 when T = 0.45.
        if (T < shrinkFraction) { //grow from 0 to radius
            radius = T * radius;
        } else if (T >= shrinkFraction && T < 1) {
            // Linear interpolation from shrinkFraction × R down to minRadius as T goes from 0.45
            // to 1. With R = 300 and minRadius 90, T = 0.725 gives 135 − 0.275 × 45 / 0.55 =
            // 112.5. If shrinkFraction × R is below minRadius, this phase grows instead.
            float shrinkLength = radius * shrinkFraction - minRadius;
            radius = radius * shrinkFraction - ((T - shrinkFraction) * shrinkLength / (1 - shrinkFraction));
        } else {
            radius = minRadius;
        }
        path.addCircle(center.x, center.y, radius, Path.Direction.CCW);
        return (int) radius;
    }

    /**
     * Radius rises linearly from 0 to the full ring radius over the first startDelay milliseconds,
     * then stays at the full radius.
     */
    public ShapePath appendGrowingCircle(ShapePath path, long now) {
        float T = (now - startTime) / (startDelay);
        float radius = (ringRect.right - ringRect.left) /2;
        if (T < 1) { //grow from 0 to radius
            radius = T * radius;
        }
        path.addCircle(center.x, center.y, radius, Path.Direction.CCW);
        return path;
    }

    /**
     * Same radius as the ring rectangle, but centered on center.x, which can differ from the
     * rectangle's own horizontal middle.
     */
    public ShapePath appendRingCircle(ShapePath path) {
        float radius = (ringRect.right - ringRect.left) /2;
        path.addCircle(center.x, center.y, radius, Path.Direction.CCW);
        return path;
    }

    public RectF getRingRect() {
        return ringRect;
    }
    /**
     * Does nothing until startDelay has passed. progress is a percentage, so 25 sweeps 90 degrees.
     * The arc is added to progressPath without clearing it first, and save/restore keeps the
     * rotation from leaking into later drawing on the canvas.
     */
    public void drawProgressRing(float progress, Canvas canvas, Paint paint, ShapePath progressPath, Point center) {
        if (System.currentTimeMillis() - startTime - startDelay > 0) {
            canvas.save();
            // start the arc at the top of the ring
            canvas.rotate(-90, center.x, center.y);
            progressPath.addArc(ringRect, 2, 360 * progress  / 100);
            progressPath.draw(canvas, paint);
            canvas.restore();
        }
    }
    /**
     * The points lie at 45, 135, 225 and 315 degrees on the ring radius: a is top-right, b
     * bottom-right, c bottom-left, d top-left.
     */
    public ShapePath appendDiamondPath(ShapePath path) {
        float radius = (ringRect.right - ringRect.left) /2;
        Point a = new Point();//top right
        a.x = (int) (center.x + radius * Math.sin( Math.PI / 4));
        a.y = (int) (center.y - radius * Math.cos(Math.PI / 4));
        Point b = new Point();
        b.x = (int) (center.x + radius * Math.sin(3 * Math.PI / 4));
        b.y = (int) (center.y - radius * Math.cos(3 * Math.PI / 4));
        Point c = new Point();
        c.x = (int) (center.x + radius * Math.sin(5 * Math.PI / 4));
        c.y = (int) (center.y - radius * Math.cos(5 * Math.PI / 4));
        Point d = new Point();
        d.x = (int) (center.x + radius * Math.sin(7 * Math.PI / 4));
        d.y = (int) (center.y - radius * Math.cos(7 * Math.PI / 4));
        // Two diagonals, top-left to bottom-right and bottom-left to top-right, form an X through
        // the center rather than a closed outline.
        path.moveTo(d.x,d.y);
        path.lineTo(b.x,b.y);
        path.moveTo(c.x,c.y);
        path.lineTo(a.x,a.y);
        return path;
    }
    /**
     * Adds four separate spikes along the diagonals, each running from half the bounds width in to
     * the ring radius plus outerOffset. For example, bigRadius 300 and an inner radius of 201 + 39
     * give spikes 60 pixels long.
     */
    public ShapePath appendSpikedPath(ShapePath path) {
        float bigRadius = (bounds.right - bounds.left) /2;
        Point a = new Point();//top right
        a.x = (int) (center.x + bigRadius * Math.sin( Math.PI / 4));
        a.y = (int) (center.y - bigRadius * Math.cos(Math.PI / 4));
        Point b = new Point();
        b.x = (int) (center.x + bigRadius * Math.sin(3 * Math.PI / 4));
        b.y = (int) (center.y - bigRadius * Math.cos(3 * Math.PI / 4));
        Point c = new Point();
        c.x = (int) (center.x + bigRadius * Math.sin(5 * Math.PI / 4));
        c.y = (int) (center.y - bigRadius * Math.cos(5 * Math.PI / 4));
        Point d = new Point();
        d.x = (int) (center.x + bigRadius * Math.sin(7 * Math.PI / 4));
        d.y = (int) (center.y - bigRadius * Math.cos(7 * Math.PI / 4));

        float smallRadius = (ringRect.right - ringRect.left) /2 + outerOffset;
        Point e = new Point();//top right
        e.x = (int) (center.x + smallRadius * Math.sin( Math.PI / 4));
        e.y = (int) (center.y - smallRadius * Math.cos(Math.PI / 4));
        Point f = new Point();
        f.x = (int) (center.x + smallRadius * Math.sin(3 * Math.PI / 4));
        f.y = (int) (center.y - smallRadius * Math.cos(3 * Math.PI / 4));
        Point g = new Point();
        g.x = (int) (center.x + smallRadius * Math.sin(5 * Math.PI / 4));
        g.y = (int) (center.y - smallRadius * Math.cos(5 * Math.PI / 4));
        Point h = new Point();
        h.x = (int) (center.x + smallRadius * Math.sin(7 * Math.PI / 4));
        h.y = (int) (center.y - smallRadius * Math.cos(7 * Math.PI / 4));
        path.moveTo(b.x,b.y);
        path.lineTo(f.x,f.y);
        path.moveTo(a.x,a.y);
        path.lineTo(e.x,e.y);
        path.moveTo(d.x,d.y);
        path.lineTo(h.x,h.y);
        path.moveTo(c.x,c.y);
        path.lineTo(g.x,g.y);


        return path;
    }
    /**
     * Strokes the same circle twice, so bluePaint lands on top of grayPaint.
     */
    public void drawRings(Canvas canvas, Paint grayPaint,  Paint red, Paint bluePaint) {
        float radius = (ringRect.right - ringRect.left) /2;
        canvas.drawCircle(center.x, center.y, radius, grayPaint);
        canvas.drawCircle(center.x, center.y, radius, bluePaint);
    }
}
