/*
 * A frame layout that clips what it draws, children included, to a rectangle with four separately
 * rounded corners. Radii come from XML attributes or from `setRadii` and `setRadius`, and each
 * `onDraw` rebuilds the clip path from them.
 */
package com.evsavel.duprivacylock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.duapps.antivirus.StyleableIds;

public class RoundCornerView extends FrameLayout {
    private RectF bounds = new RectF();
    private Path clipPath = new Path();
    float[] radii = new float[8];
    int topLeft, topRight,bottomLeft, bottomRight;

    public RoundCornerView(Context context) {
        super(context);
        applyAttributes(context, null);
    }

    public RoundCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public RoundCornerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    /**
     * Index 0 is a shared radius that becomes the default for the per-corner values at indices 1
     * to 4. Drawing is enabled when attributes exist or radii are set, because a FrameLayout
     * skips onDraw by default.
     */
    void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray roundCorner = context.obtainStyledAttributes(attrs, StyleableIds.RoundCornerView);
            bottomLeft = bottomRight = topRight = topLeft = roundCorner.getDimensionPixelSize(0, 0);
            bottomLeft = roundCorner.getDimensionPixelSize(3, bottomLeft);
            bottomRight = roundCorner.getDimensionPixelSize(4, bottomRight);
            topLeft = roundCorner.getDimensionPixelSize(1, topLeft);
            topRight = roundCorner.getDimensionPixelSize(2, topRight);
            roundCorner.recycle();
            setWillNotDraw(false);
            // The background is drawn before `onDraw` sets the clip, so it is made transparent to
            // keep square corners from showing.
            setBackgroundColor(Color.TRANSPARENT);
        }
        // On API 17 and below, path clipping is done on a software layer because the hardware
        // canvas there does not support `clipPath`.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Enables drawing even when no XML attributes were given, then redraws with the new radii.
     */
    public void setRadii(int topLeft,int topRight, int bottomLeft, int bottomRight) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
        setWillNotDraw(false);
        invalidate();
    }

    public void setRadius(int radius) {
        setRadii(radius, radius,radius, radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // Each corner takes an x and a y radius in the order `addRoundRect` expects: top-left,
        // top-right, bottom-right, bottom-left.
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        clipPath.close();
        // The clip is not restored, so it still holds when the child views are drawn after
        // `onDraw`.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
