/*
 * Draws L-shaped strips in the bottom-left and bottom-right corners to mark where an edge swipe
 * triggers. Callers set a percent that scales the strip sizes between minimum and maximum
 * dimension resources, and switch each side on or off. Every setter posts a redraw, and onDraw
 * reads the view size recorded in onSizeChanged.
 */
package com.daldato.lazyswipe.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.daldato.lazyswipe.Dimen;

public class TriggerAreaView extends View {

    private Paint paint;

    // triger area size
    private int maxHeight, minHeight, heightRange;
    private int maxWidth, minWidth, widthRange;
    private int maxLandWidth, minLandWidth, landWidthRange;
    /**
     * Current strip sizes; they stay at their minimums until a percent is set.
     */
    private int triggerWidth, triggerHeight, triggerLandWidth;

    // view size
    private int viewWidth;
    private int viewHeight;

    // edge trigger
    private boolean leftTrigger, rightTrigger;

    public TriggerAreaView(Context context) {
        super(context);
        loadDimens(context);
    }

    public TriggerAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadDimens(context);
    }

    private void loadDimens(Context context) {
        Resources res = getResources();
        minWidth = res.getDimensionPixelSize(Dimen.duswipe_trigger_area_min_width);
        maxWidth = res.getDimensionPixelSize(Dimen.duswipe_trigger_area_max_width);
        widthRange = maxWidth - minWidth;
        minHeight = res.getDimensionPixelSize(Dimen.duswipe_trigger_area_min_height);
        maxHeight = res.getDimensionPixelSize(Dimen.duswipe_trigger_area_max_height);
        heightRange = maxHeight - minHeight;
        minLandWidth = res.getDimensionPixelSize(Dimen.duswipe_trigger_area_min_land);
        maxLandWidth = res.getDimensionPixelSize(Dimen.duswipe_trigger_area_max_land);
        landWidthRange = maxLandWidth - minLandWidth;

        triggerWidth = minWidth;
        triggerHeight = minHeight;
        triggerLandWidth = minLandWidth;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFEEEEEE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Each corner is an L: a vertical strip triggerLandWidth wide and triggerHeight tall on
        // the outer edge, and beside it a horizontal strip triggerWidth long and triggerLandWidth
        // thick. rightY is the top of the horizontal strips on both sides.
        final int leftY = viewHeight - triggerHeight;
        final int rightY = viewHeight - triggerLandWidth;
        final int rightX = viewWidth - triggerLandWidth;

        if (leftTrigger) {
            canvas.drawRect(0, leftY, triggerLandWidth, viewHeight, paint);
            canvas.drawRect(triggerLandWidth, rightY, triggerLandWidth + triggerWidth, viewHeight, paint);
        }

        if (rightTrigger) {
            // The right side mirrors the left, measured from the view's right edge.
            canvas.drawRect(rightX - triggerWidth, rightY, rightX, viewHeight, paint);
            canvas.drawRect(rightX, leftY, viewWidth, viewHeight, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Until the first size change these are zero, and the strips fall outside the canvas.
        viewWidth = w;
        viewHeight = h;
    }

    public void setTriggerAreaPercent(int percent) {
        updateTriggerSize(percent);
        // postInvalidate lets these setters be called from any thread.
        postInvalidate();
    }

    private void updateTriggerSize(int percent) {
        // Percent 0 gives the minimum and 100 the maximum, and values outside that range are not
        // clamped; for example min 10, max 30 and percent 50 give 10 + 20*50.5/100 = 20.1,
        // truncated to 20.
        triggerWidth = (int) (minWidth + widthRange * (percent + 0.5f) / 100);
        triggerHeight = (int) (minHeight + heightRange * (percent + 0.5f) / 100);
        triggerLandWidth = (int) (minLandWidth + landWidthRange * (percent + 0.5f) / 100);
    }

    public void setLeftTrigger(boolean leftTrigger) {
        this.leftTrigger = leftTrigger;
        postInvalidate();
    }

    public void setRightTrigger(boolean rightTrigger) {
        this.rightTrigger = rightTrigger;
        postInvalidate();
    }
}
