/*
 * ImageView that draws its content clipped to a rectangle with its own radius per corner. Radii
 * come from XML attributes or setCornerRadii, and onLayout refreshes the bounds. draw rebuilds the
 * rounded path every time and fills it into one offscreen layer. It then draws the image into a
 * second layer composited with SRC_IN, so on restore only the pixels inside the rounded shape
 * remain.
 */
package com.duapps.antivirus.card.adview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.duapps.antivirus.StyleableIds;

/**
 * 圆角图片渲染逻辑
 */
public class RoundImageView extends ImageView {

    /**
     * Paint of the inner layer; its SRC_IN mode keeps image pixels only where the mask beneath is
     * opaque.
     */
    final private Paint contentPaint = new Paint();
    /**
     * Opaque white fill for the rounded mask path.
     */
    final private Paint maskPaint = new Paint();
    final private RectF bounds = new RectF();

    /**
     * Corner radii (top-left, top-right, bottom-left, bottom-right)
     */
    private int topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius;
    /**
     * Reused across draws and reset before each rebuild.
     */
    private Path clipPath = new Path();

    {
        // Runs before every constructor body, so the paints are ready even with the one-argument
        // constructor.
        initPaints();
    }

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor reads attributes. The one-argument constructor leaves all radii at
        // 0, a plain rectangle, until setCornerRadii is called.
        readAttributes(context, attrs);
    }

    private void initPaints() {
        contentPaint.setAntiAlias(true);
        contentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        maskPaint.setAntiAlias(true);
        maskPaint.setColor(0xFFFFFFFF);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.RoundImageView, 0, 0);
        // A positive uniform radius wins over the four per-corner values; 0 means use the
        // per-corner ones.
        int radius = a.getDimensionPixelSize(StyleableIds.RoundImageView_ri_radius, 0);
        int topLeftRadius = a.getDimensionPixelSize(StyleableIds.RoundImageView_ri_topLeftRadius, 0);
        int topRightRadius = a.getDimensionPixelSize(StyleableIds.RoundImageView_ri_topRightRadius, 0);
        int bottomLeftRadius = a.getDimensionPixelSize(StyleableIds.RoundImageView_ri_bottomLeftRadius, 0);
        int bottomRightRadius = a.getDimensionPixelSize(StyleableIds.RoundImageView_ri_bottomRightRadius, 0);

        if (radius > 0) {
            setCornerRadii(radius, radius, radius, radius);
        } else {
            setCornerRadii(topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);
        }

        // The TypedArray is recycled only after every attribute has been read.
        a.recycle();
    }

    /**
     * Each radius is checked and stored in turn. A negative value later in the list throws after
     * the earlier corners have already changed, and before invalidate runs.
     */
    public void setCornerRadii(int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius) {
        if (topLeftRadius < 0)
            throw new IllegalArgumentException("topLeftRadius must be >= 0");
        this.topLeftRadius = topLeftRadius;
        if (topRightRadius < 0)
            throw new IllegalArgumentException("topRightRadius must be >= 0");
        this.topRightRadius = topRightRadius;
        if (bottomLeftRadius < 0) {
            throw new IllegalArgumentException("bottomLeftRadius must be >= 0");
        }
        this.bottomLeftRadius = bottomLeftRadius;
        if (bottomRightRadius < 0) {
            throw new IllegalArgumentException("bottomRightRadius must be >= 0");
        }
        this.bottomRightRadius = bottomRightRadius;
        // Invalidating makes the next draw use the new radii.
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = getWidth();
        int h = getHeight();
        // The bounds span the view's own coordinates, from 0,0 to its width and height, and both
        // saveLayer calls in draw use them.
        bounds.set(0, 0, w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        final Canvas c = canvas;
        // draw the rounded mask first, then the image on top of it with SRC_IN
        c.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
        clipPath.reset();
        // addRoundRect takes eight values, an x and a y radius for each corner. Passing each field
        // twice makes every corner circular.
        clipPath.addRoundRect(bounds, new float[]{topLeftRadius, topLeftRadius,
                topRightRadius, topRightRadius,
                bottomLeftRadius, bottomLeftRadius,
                bottomRightRadius, bottomRightRadius}, Path.Direction.CCW);
        c.drawPath(clipPath, maskPaint);
        c.saveLayer(bounds, contentPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(c);
        // The two restores match the two saveLayer calls. The first composites the image onto the
        // mask, and the second puts the result onto the canvas.
        c.restore();
        c.restore();
    }
}
