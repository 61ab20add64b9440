/*
 * Draws a filled shape that covers the view from a rest line down to the bottom edge. Its top edge
 * is a quadratic curve that dips toward a movable control point. Styled attributes supply the rest
 * height, rope width, colour and timing. setSpringPosition maps a 0-1 value to the control point's
 * y and requests a redraw, and onDraw rebuilds the path on every frame from the sizes cached in
 * onSizeChanged.
 */
package com.duapps.antivirus.trash.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.daldato.lazyswipe.utils.ScreenUtils;
import com.duapps.antivirus.StyleableIds;

public class SpringRopeView extends View {
    private PaintFlagsDrawFilter drawFilter;
    private int viewWidth;
    private int viewHeight;
    private int halfWidth;
    private int halfHeight;
    private int restY;
    private int springY;
    private Paint paint;
    private Path path;
    private int ropeWidth;
    private int color;
    private int maxY;
    private int amplitudeTime;
    private boolean springEnabled = true;
    private int swingCount;

    public SpringRopeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        loadAttributes(context, attrs);
        initPath();
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int flags = Paint.ANTI_ALIAS_FLAG;
        // The draw filter clears no flags and sets anti-aliasing on any canvas it is applied to.
        drawFilter = new PaintFlagsDrawFilter(0, flags);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    private void initPath() {
        path = new Path();
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        // Indices 0 to 4 of the styleable array are read as rest y, rope width, swing count,
        // amplitude time and colour, with defaults of 0 dp, 50 dp, 5, 1000 and white.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.SpringRopeView);
        ropeWidth = a.getDimensionPixelOffset(1,
                ScreenUtils.dpToPx(context, 50));
        restY = a.getDimensionPixelOffset(0,
                ScreenUtils.dpToPx(context, 0));
        swingCount = a.getInteger(2, 5);
        amplitudeTime = a.getInteger(3, 1000);
        // The control point's lowest position is two rope widths below rest, and the rope starts
        // there, fully bent. A quadratic curve only reaches halfway to its control point, so with
        // the default 50 dp width the visible dip is 50 dp.
        maxY = restY + ropeWidth * 2;
        springY = maxY;
        color = a.getColor(4, Color.WHITE);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        super.onDraw(canvas);
        path.reset();

        path.moveTo(0, restY);
        path.lineTo(0, viewHeight);
        path.lineTo(viewWidth, viewHeight);
        path.lineTo(viewWidth, restY);
        // Closes the outline back to the left edge with a curve whose control point is at
        // mid-width and springY; the curve's midpoint height is (restY + springY) / 2.
        path.quadTo(halfWidth, springY, 0, restY);
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Cached for onDraw; until the first size change all of these are zero and the path
        // collapses to the left edge.
        halfWidth = viewWidth / 2;
        halfHeight = viewHeight / 2;
    }

    /**
     * Set current rope position. This method accept 0-1 value to calculate the position of the
     * rope. When position equals to 1, the rope bends to its lowest point. When position
     * equals to zero, the rope is resting in default position.
     *
     * @param position position of the rope.
     */
    public void setSpringPosition(float position) {
        // Linear interpolation: with restY 0 and maxY 200 px, position 0.25 gives 50 px. Values
        // outside 0-1 are not clamped, so the control point can move above rest or below maxY.
        // postInvalidate lets this be called off the UI thread.
        float pos = restY + (maxY - restY) * position;
        springY = (int) pos;
        postInvalidate();
    }

    /**
     * How much time spend on calculating rope position when swing.
     *
     * @return time spend on swinging.
     */
    public long getAmplitudeTime() {
        return amplitudeTime;
    }
}
