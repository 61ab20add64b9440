/*
 * Draws a filled pie wedge over the whole view, starting at the top and sweeping clockwise by the
 * fraction given to setProgress. Size changes refresh the bounds that onDraw uses.
 */
package com.duapps.antivirus.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.duapps.antivirus.R;

public class SweepCircleView extends View {
    private RectF bounds;
    private Paint paint;
    /**
     * Field initializers run before the constructor body, so init() finds this colour already set.
     */
    private int color = AntivirusApp.getInstance().getResources().getColor(R.color.trash_clean_center_circle_orange);

    private float progress = 0.0f;

    public SweepCircleView(Context context) {
        super(context);
        init();
    }

    public SweepCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SweepCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        bounds = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        bounds.set(0, 0, wSize, hSize);
        setMeasuredDimension(wSize, hSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Angles run clockwise from three o'clock, so 270 is the top; progress 0.25 gives a
        // 90-degree slice ending at the right, closed to the centre.
        float sweep = progress * 360;
        canvas.drawArc(bounds, 270, sweep, true, paint);
    }

    public void setProgress(float progress) {
        // Stored only; it shows on the next draw pass.
        this.progress = progress;
    }

    public void setColor(int color) {
        // Changes the paint alone; the color field keeps its initial value.
        paint.setColor(color);
    }
}
