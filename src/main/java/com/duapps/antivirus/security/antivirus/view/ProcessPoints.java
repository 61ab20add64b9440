package com.duapps.antivirus.security.antivirus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evsavel.duprivacylock.applist.DisplayUtils;

/**
 * A view that displays progress points drawn by a {@link DotIndicator}.
 */
public class ProcessPoints extends View {

    /** Dot indicator to use. Will be initialized in constructor. */
    private DotIndicator renderer;

    /** View size. */
    private int size;

    private boolean active = false;

    public ProcessPoints(Context context) {
        this(context, null);
    }

    public ProcessPoints(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRenderer(context);
    }

    /**
     * Initializes renderer with default properties.
     *
     * @param context
     *            Context to use.
     */
    private void initRenderer(Context context) {
        // The renderer gets a 1dp border width; the view's base size is 46dp.
        float borderWidth = DisplayUtils.dpToPx(context, 1.0F);
        renderer = new DotIndicator(this, borderWidth);
        size = DisplayUtils.dpToPx(context, 46.0F);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Try for a width based on our minimum
        int minw = size + getPaddingLeft() + getPaddingRight();
        int minh = size + getPaddingTop() + getPaddingBottom();

        int w;
        int h;

        // Get the width according to the measure spec
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            // Parent specified exact size
            w = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            // Choose the smaller of our size, or the maximum they gave

            w = Math.min(minw, widthSize);
        } else {
            // They didn't care, choose the minimum
            w = minw;
        }

        // Get the height according to the measure spec
        if (heightMode == MeasureSpec.EXACTLY) {
            // Parent said height must be exactly a specific size
            h = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            // Choose the smaller of our height, or the maximum possible
            h = Math.min(minh, heightSize);
        } else {
            // They didn't care, choose the minimum
            h = minh;
        }

        // Tell the parent how large we would like to be
        setMeasuredDimension(w, h);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Paints are rebuilt before the bounds are recalculated on each size change.
        renderer.initPaints();
        updateBounds(w, h);
    }

    /**
     * Update renderer bounds.
     *
     * @param w
     *            Width.
     * @param h
     *            Height.
     */
    private void updateBounds(int w, int h) {
        // The renderer's radius is used as half the border inset on each side.
        float halfBorderWidth = renderer.radius;
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int availableWidth = w - paddingLeft - paddingRight;
        int availableHeight = h - paddingTop - paddingBottom;
        // The dot area is square: it takes the smaller available side and is capped at size*2 -
        // 2*radius. Example: with 100x80 available the side is 80, so sparedWidth = 10 centres it
        // horizontally.
        float dotsBound = Math.min(availableWidth, availableHeight);
        dotsBound = Math.min(dotsBound, size * 2 - halfBorderWidth * 2);
        float sparedWidth = (w - paddingLeft - paddingRight - dotsBound) / 2;
        float sparedHeight = (h - paddingTop - paddingBottom - dotsBound) / 2;
        float left = paddingLeft + sparedWidth + halfBorderWidth;
        float top = paddingTop + sparedHeight + halfBorderWidth;
        float right = left + dotsBound - halfBorderWidth * 2;
        float bottom = top + dotsBound - halfBorderWidth * 2;
        renderer.bounds = new RectF(left, top, right, bottom);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (active) {
          renderer.drawDots(canvas,true);
        } else {
          renderer.drawDots(canvas,false);
        }

    }

}
