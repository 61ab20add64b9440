/*
 * Draws a ring-shaped mask in the scan page background colour, which shrinks clockwise from twelve
 * o'clock as progress (in degrees) grows. The geometry is fixed in init from resource dimensions,
 * not from the measured size. setProgress stores the angle and redraws.
 */
package com.duapps.antivirus.security.antivirus.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;

public class MaskCircleView extends View {
    /**
     * Read once when the class loads and shared by all instances.
     */
    public static int ringWidth = (int)AntivirusApp.getInstance().getResources().getDimension(R
            .dimen.scan_center_scan_mask_view_ring_width);
    public static int maskSize = (int)AntivirusApp.getInstance().getResources().getDimension(R
            .dimen.scan_center_scan_mask_view);

    private Paint paint;
    private int size;
    private Point center;
    private int radius, ringStrokeWidth, ringHalfWidth;
    private RectF outerRect, innerRect, topArcRect, tempRect;


    private int progress = 0;
    private Path path;

    public MaskCircleView(Context context) {
        super(context);
        init();
    }

    public MaskCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaskCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At 350 or more nothing is drawn; at 0 the whole ring is drawn as a stroke centred at
        // radius - ringHalfWidth.
        if (progress < 350) {
            path.reset();
            if (progress == 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(ringStrokeWidth);
                canvas.drawCircle(center.x, center.y, radius - ringHalfWidth, paint);
            } else {
                // fills the part of the ring not yet swept, with rounded ends
                paint.setStyle(Paint.Style.FILL);
                // Canvas angles start at three o'clock, so progress - 90 measures from twelve
                // o'clock; for example, progress 90 starts at three o'clock and sweeps 270 degrees
                // clockwise back to the top.
                path.arcTo(outerRect, progress - 90, 360 - progress);
                // Fixed semicircular cap at twelve o'clock, joining the outer edge to the inner
                // edge.
                path.arcTo(topArcRect, -90, -180);
                path.arcTo(innerRect, -90, progress - 360);
                // Point on the ring's centre line at the swept angle; for progress 90 it is
                // (center.x + radius - ringHalfWidth, center.y).
                float arcX = (float) (center.x + Math.sin(Math.toRadians(progress)) * (radius - ringHalfWidth));
                float arcY = (float) (center.y - Math.cos(Math.toRadians(progress)) * (radius - ringHalfWidth));
                tempRect.set(arcX - ringHalfWidth, arcY - ringHalfWidth, arcX + ringHalfWidth, arcY + ringHalfWidth);
                // Rounded cap at the moving end, closing the path from the inner edge back to the
                // outer.
                path.arcTo(tempRect, progress + 90, -180);
                canvas.drawPath(path, paint);
            }
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    private void init() {
        path = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(AntivirusApp.getInstance().getResources().getColor(R.color.scan_page_background_color));
        ringStrokeWidth = ringWidth;
        size = maskSize;
        center = new Point(size / 2, size / 2);
        radius = size / 2;
        ringHalfWidth = ringStrokeWidth/2;

        outerRect = new RectF(center.x - radius, center.y - radius, center.x + radius, center.y + radius);
        // Inset by a full stroke width, so this arc traces the ring's inner edge.
        innerRect = new RectF(center.x - radius + ringStrokeWidth, center.y - radius + ringStrokeWidth,
                center.x + radius - ringStrokeWidth, center.y + radius - ringStrokeWidth);
        topArcRect = new RectF(center.x - ringHalfWidth, center.y - radius,
                center.x + ringHalfWidth, center.y - radius + ringStrokeWidth);
        tempRect = new RectF();
    }
}
