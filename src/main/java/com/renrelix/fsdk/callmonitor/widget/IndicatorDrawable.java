/*
 * Base for drawables animated by a set of ValueAnimators supplied by a subclass. start creates the
 * animators once, attaches the update listeners the subclass stored in listeners, starts them and
 * invalidates. Those listeners change subclass state and call invalidateSelf, and draw hands the
 * shared white anti-aliased fill paint to drawIndicator. stop ends the started animators after
 * detaching their listeners, and bounds is copied on each bounds change for drawIndicator to read.
 */
package com.renrelix.fsdk.callmonitor.widget;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

abstract class IndicatorDrawable extends Drawable implements Animatable {
    private static final Rect EMPTY_BOUNDS = new Rect();
    private ArrayList animators;
    /**
     * Starts as an empty shared rect, so drawIndicator sees zero width and height before the first
     * bounds change.
     */
    Rect bounds = EMPTY_BOUNDS;
    /**
     * Maps each animator to its update listener. createAnimators fills it and start reads it.
     */
    HashMap listeners = new HashMap();
    private Paint paint = new Paint();
    private boolean started;

    protected abstract ArrayList createAnimators();

    protected abstract void drawIndicator(Canvas canvas, Paint paint);

    IndicatorDrawable() {
        // -1 is opaque white as an ARGB int.
        this.paint.setColor(-1);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
    }

    public void draw(Canvas canvas) {
        drawIndicator(canvas, this.paint);
    }

    public boolean isRunning() {
        // Reports the state of the first animator only; an empty list gives false.
        Iterator it = this.animators.iterator();
        if (it.hasNext()) {
            return ((ValueAnimator) it.next()).isRunning();
        }
        return false;
    }

    public void start() {
        // Animators are created once per drawable, and later calls reuse the same list.
        if (!this.started) {
            this.animators = createAnimators();
            this.started = true;
        }
        if (this.animators != null) {
            boolean anyStarted = false;
            Iterator it = this.animators.iterator();
            // Only the first animator decides whether the set is already running, so calling start
            // while it runs does nothing.
            if (it.hasNext()) {
                anyStarted = ((ValueAnimator) it.next()).isStarted();
            }
            if (!anyStarted) {
                for (int j = 0; j < this.animators.size(); j++) {
                    ValueAnimator animator = (ValueAnimator) this.animators.get(j);
                    ValueAnimator.AnimatorUpdateListener updateListener = (ValueAnimator.AnimatorUpdateListener) this.listeners.get(animator);
                    // Listeners are added again on each start because stop removes them all. An
                    // animator with no entry in the map runs without an update listener.
                    if (updateListener != null) {
                        animator.addUpdateListener(updateListener);
                    }
                    animator.start();
                }
                // Requests a redraw so the starting state is drawn at once.
                invalidateSelf();
            }
        }
    }

    public void stop() {
        if (this.animators != null) {
            Iterator it = this.animators.iterator();
            while (it.hasNext()) {
                ValueAnimator animator = (ValueAnimator) it.next();
                // end jumps an animator to its final value. Removing the listeners first keeps
                // that final value from being written into subclass state.
                if (animator != null && animator.isStarted()) {
                    animator.removeAllUpdateListeners();
                    animator.end();
                }
            }
        }
    }

    protected void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        // A new Rect is built from the four edges rather than keeping the caller's instance.
        this.bounds = new Rect(rect.left, rect.top, rect.right, rect.bottom);
    }

    private int alpha = 255;

    public int getAlpha() {
        return this.alpha;
    }

    /**
     * Only records the value; the paint is not changed here.
     */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setColorFilter(ColorFilter colorFilter) {
    }

    /**
     * -1 equals PixelFormat.OPAQUE.
     */
    public int getOpacity() {
        return -1;
    }

    /**
     * Changes the fill colour, including its alpha, for all later draws; subclasses may then
     * overwrite the alpha per dot.
     */
    public void setIndicatorColor(int color) {
        this.paint.setColor(color);
    }
}
