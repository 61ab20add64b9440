/*
 * Draws a spinning progress arc whose length grows and shrinks. Callers set bounds and call
 * initPaints once, then call drawArc every frame. drawArc advances the angle by elapsed time and
 * calls updateSweep, which waits through a 200 ms hold, then animates the extra sweep over a 500
 * ms phase and flips direction at the end of each phase.
 */
package com.duapps.antivirus.base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

class RotatingArc {
    private Paint arcPaint;
    private int arcColor = -10783828;
    private int trackColor = 234881023;
    private Paint trackPaint;
    private boolean showTrack;
    public RectF bounds = new RectF();
    /**
     * Degrees per millisecond, i.e. 300 degrees per second.
     */
    public float rotateSpeed = 0.3F;
    public float startAngle = 0.0F;
    public float baseSweep = 16.0F;
    public float currentSweep = 0.0F;
    /**
     * Extra sweep added on top of baseSweep, set in the constructor to the requested maximum minus
     * 16.
     */
    public float maxSweep;
    public boolean sweepGrowing = true;
    public int phaseElapsed = 0;
    public long lastFrameTime = 0L;
    public long animElapsed = 0L;
    float strokeWidth;
    private Interpolator sweepInterpolator = new AccelerateDecelerateInterpolator();

    public RotatingArc(float strokeWidth, float maxSweep, boolean showTrack) {
        this.strokeWidth = strokeWidth;
        this.maxSweep = maxSweep - this.baseSweep;
        this.showTrack = showTrack;
    }

    public void initPaints() {
        this.arcPaint = new Paint();
        this.arcPaint.setColor(this.arcColor);
        this.arcPaint.setAntiAlias(true);
        this.arcPaint.setStyle(Paint.Style.STROKE);
        this.arcPaint.setStrokeWidth(this.strokeWidth);
        this.trackPaint = new Paint();
        this.trackPaint.setColor(this.trackColor);
        this.trackPaint.setAntiAlias(true);
        this.trackPaint.setStyle(Paint.Style.STROKE);
        this.trackPaint.setStrokeWidth(this.strokeWidth);
    }

    /**
     * Advances startAngle by elapsed ms times rotateSpeed, e.g. a 16 ms frame moves it 4.8
     * degrees, and wraps it back by 360 once it passes 360. The arc is drawn at baseSweep plus the
     * animated sweep.
     */
    public void drawArc(Canvas canvas) {
        long updateOffset = SystemClock.uptimeMillis() - this.lastFrameTime;
        this.lastFrameTime = SystemClock.uptimeMillis();
        this.startAngle += (float)updateOffset * this.rotateSpeed;
        if(this.startAngle > 360.0F) {
            this.startAngle -= 360.0F;
        }

        float actualStart = this.startAngle;
        this.updateSweep(updateOffset);
        float actualSweep = this.baseSweep + this.currentSweep;
        canvas.drawArc(this.bounds, actualStart, actualSweep, false, this.arcPaint);
        if(this.showTrack) {
            canvas.drawArc(this.bounds, 360.0F, 360.0F, false, this.trackPaint);
        }

    }

    /**
     * While shrinking, startAngle moves forward by exactly the sweep lost, so the trailing edge
     * catches up and the leading edge holds still. Example with maxSweep 254 (270 - 16):
     * phaseElapsed 250 gives progress 0.5, the interpolator returns 0.5, and currentSweep becomes
     * 127.
     */
    public void updateSweep(long deltaMs) {
        if(this.animElapsed >= 200L) {
            this.phaseElapsed = (int)((long)this.phaseElapsed + deltaMs);
            // Past 500 ms, the overflow carries into the next phase, the 200 ms hold restarts and
            // the direction flips; this frame is still computed with the new direction.
            if(this.phaseElapsed > 500) {
                this.phaseElapsed -= 500;
                this.animElapsed = 0L;
                this.sweepGrowing = !this.sweepGrowing;
            }

            float progress = (float)this.phaseElapsed / 500.0F;
            float factor = this.sweepInterpolator.getInterpolation(progress);
            if(this.sweepGrowing) {
                this.currentSweep = factor * this.maxSweep;
            } else {
                float oldSweep = this.currentSweep;
                this.currentSweep = (1.0F - factor) * this.maxSweep;
                this.startAngle += oldSweep - this.currentSweep;
            }
        } else {
            this.animElapsed += deltaMs;
        }

    }
}
