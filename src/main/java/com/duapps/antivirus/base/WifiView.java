/*
 * Draws three nested wedges in white at differing opacity. onLayout derives the center and the
 * largest size from the view's dimensions, and onDraw draws from the largest wedge to the
 * smallest. Each wedge is drawn in its own square box, translated so it is centered horizontally
 * and sits a quarter of maxRadius below the vertical center.
 */
package com.duapps.antivirus.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class WifiView extends View {
    private RectF arcBounds;
    private Paint trackPaint = new Paint(5);
    private Paint arcPaint;
    private int waveCount;
    private float centerX;
    private float centerY;
    private float maxRadius;

    public WifiView(Context context) {
        this(context, null);
    }

    public WifiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WifiView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.trackPaint.setColor(-1);
        this.trackPaint.setAlpha(76);
        this.trackPaint.setStyle(Paint.Style.STROKE);
        this.trackPaint.setStrokeWidth(80.0F);
        this.arcPaint = new Paint(5);
        this.arcPaint.setAntiAlias(true);
        this.arcPaint.setColor(-1);
        this.arcBounds = new RectF();
        this.waveCount = 3;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputed only when size or position changed. Example: a 400×300 view gives center
        // (200, 150) and maxRadius min(400, 300) / 2 × 1.2 = 180.
        if(changed) {
            int w = right - left;
            int h = bottom - top;
            float cx = (float)(w / 2);
            float cy = (float)(h / 2);
            this.centerX = cx;
            this.centerY = cy;
            this.maxRadius = (float)(Math.min(w, h) / 2) * 1.2F;
            this.arcBounds.set(0.0F, 0.0F, this.maxRadius, this.maxRadius);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Box sizes run from 60 up to maxRadius in three equal steps; with maxRadius 180 the step
        // is 40 and the boxes are 100, 140 and 180 wide.
        float step = (this.maxRadius - 60.0F) / 3.0F;

        for(int i = this.waveCount; i >= 1; --i) {
            canvas.save();
            // Smaller wedges are more opaque: i values 3, 2 and 1 give alpha 153, 204 and 255.
            this.arcPaint.setAlpha((int)(0.2F * (float)(5 - i + 1) * 255.0F));
            float newRadius = (float)i * step + 60.0F;
            this.arcBounds.set(0.0F, 0.0F, newRadius, newRadius);
            // Shifting by the view center minus the box center centers each box; the save/restore
            // pair undoes the shift for every wedge.
            canvas.translate(this.centerX - this.arcBounds.centerX(), this.centerY - this.arcBounds.centerY() + this.maxRadius / 4.0F);
            // useCenter true draws a filled wedge from 235° spanning 70°, centered on 270°, which
            // points straight up on an Android canvas.
            canvas.drawArc(this.arcBounds, 235.0F, 70.0F, true, this.arcPaint);
            canvas.restore();
        }

    }
}
