/*
 * Draws a gauge: a thick ring arc filled with a red-yellow-green sweep gradient, plus an optional
 * ring of 46 tick marks. The arc gets shorter as the sweep angle grows. onSizeChanged sets the
 * size, the gradient centre and the arc bounds. setSweepAngel changes the angle and redraws, and
 * setStartOutline hides the ticks below a given index. Styled attribute index 1 gives the starting
 * angle and index 0 says whether ticks are shown.
 */
package com.duapps.speedtest;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.duapps.antivirus.StyleableIds;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.handler.DisplayUtils;

public class SpeedTestSweepView extends View {
    private float sweepAngle = 0;

    private int strokeWidth = DisplayUtils.dpToPx(AntivirusApp.getInstance(), 40f);
    private int tickLength = DisplayUtils.dpToPx(AntivirusApp.getInstance(), 7f);
    private int tickInset = DisplayUtils.dpToPx(AntivirusApp.getInstance(), 4.5f);
    /**
     * radius is half the stroke width; the arc box is inset by radius plus tickLength plus
     * tickInset so the thick stroke and the ticks outside it stay in view.
     */
    private int radius = strokeWidth / 2;
    private int tickColor = 0xff0ffc52;

    public void setSweepAngel(float angel) {
        sweepAngle = angel;
        invalidate();
    }

    private Paint arcPaint, trackPaint, tickPaint;

    private com.nineoldandroids.animation.ArgbEvaluator evaluator;
    private int viewWidth, viewHeight;

    private SweepGradient gradient;
    private RectF bounds;

    private static final int sweepColors[] = {0xffff5540, 0xffff5540, 0xffffe200, 0xff0ffc52, 0xff0ffc52};
    /**
     * Red holds up to 1/8 of the circle, yellow sits at the half and green runs from 7/8 to the
     * end.
     */
    private static final float sweepPositions[] = {0.0f, 0.125f, 0.5f, 0.875f, 1.0f};

    public SpeedTestSweepView(Context context) {
        this(context, null);
    }

    public SpeedTestSweepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedTestSweepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.wifiCircleView, defStyleAttr, 0);
        sweepAngle = array.getFloat(1, 0);
        // showTicks is declared further down as false, but field initializers run before this
        // constructor body, so the attribute value (default true) wins.
        showTicks = array.getBoolean(0, true);
        array.recycle();
        initPaints();
    }

    private void initPaints() {
        evaluator = new com.nineoldandroids.animation.ArgbEvaluator();
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(0xff000000);
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(0x00000000);
        tickPaint = new Paint();
        tickPaint.setColor(tickColor);
        tickPaint.setAntiAlias(true);
        tickPaint.setStrokeWidth(DisplayUtils.dpToPx(AntivirusApp.getInstance(), 1));
        // Width and height are still zero here, so this gradient is centred at the origin until
        // onSizeChanged replaces it.
        gradient = new SweepGradient(viewWidth / 2, viewHeight / 2, sweepColors, sweepPositions);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bounds == null) {
            // For a 300 px wide view with radius 40, tickLength 14 and tickInset 9, the box runs
            // from 63 to 237 on each axis.
            bounds = new RectF(radius + tickLength + tickInset, radius + tickLength + tickInset,
                    viewWidth - radius - tickLength - tickInset, viewHeight - radius - tickLength - tickInset);
        }

        // trackPaint's colour has zero alpha, so this full circle is invisible.
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        arcPaint.setShader(gradient);
        // After a 90-degree turn, angle 0 points down, so the arc starts 45 degrees past the
        // bottom and runs 270 - sweepAngle degrees; angle 0 leaves a 90-degree gap at the bottom,
        // and angle 90 leaves a 180-degree arc.
        canvas.rotate(90, viewWidth / 2, viewHeight / 2);
        canvas.drawArc(bounds, 45, 270 - sweepAngle, false, arcPaint);
        if (showTicks) {
            final int tickCount = 46;

            int saveCount = canvas.save();

            // Together with the unsaved 90-degree turn, the first tick sits at the arc's end; each
            // later tick turns back 6 degrees, so 45 steps cover the 270-degree arc.
            canvas.rotate(45, viewWidth / 2, viewHeight / 2);

            // startOutline 0 draws every tick; any other value skips tick 0 and every tick below
            // it, so 10 draws ticks 10 to 45.
            if (0 == startOutline) {
                Logger.logDebug("SpeedTestSweepView", "draw first line");
                tickPaint.setColor(0xff0ffc52);
                canvas.drawLine(viewWidth / 2, tickLength, viewWidth / 2, 0, tickPaint);
            }

            for (int i = 1; i < tickCount; i++) {
                canvas.rotate(-6, viewWidth / 2, viewHeight / 2);
                int lineColor = colorForTick(i);
                tickPaint.setColor(lineColor);
                if (0 == startOutline || i >= startOutline) {
                    canvas.drawLine(viewWidth / 2, tickLength, viewWidth / 2, 0, tickPaint);
                }
            }

            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        gradient = new SweepGradient(viewWidth / 2, viewHeight / 2, sweepColors, sweepPositions);
        bounds = new RectF(radius + tickLength + tickInset, radius + tickLength + tickInset,
                viewWidth - radius - tickLength - tickInset, viewHeight - radius - tickLength - tickInset);
    }

    private boolean showTicks = false;

    // first half of the ticks blends green to yellow, second half yellow to red
    private int colorForTick(int tickCount) {

        // Tick 23 is pure yellow; tick 12 sits 12/23, about 0.52, of the way from green to yellow.
        return tickCount <= 23 ? (Integer) evaluator.evaluate(tickCount / 23f, 0xff0ffc52, 0xffffe200)
                : (Integer) evaluator.evaluate((tickCount - 23) / 23f, 0xffffe200, 0xffff5540);
    }

    private int startOutline = 0;

    public void setStartOutline(int outline) {
        startOutline = outline;
    }
}
