/*
 * Draws a round avatar: a bitmap is shaded onto an oval, clipped to a circle and given a white
 * border; with no bitmap, a centred drawable is drawn at its intrinsic size over an optional
 * filled circle. setFrame recomputes the geometry on each layout, calling updateBitmap for the
 * bitmap path and layoutCenter otherwise, and both write the centerX, centerY and radius that
 * onDraw uses. bitmapMatrix and centerMatrix both point at the single baseMatrix, so whichever
 * step ran last defines its contents. Setting a drawable or background colour drops the bitmap and
 * switches to the drawable path. startSweep runs a looping 0–360 animator whose listener writes
 * sweepAngle and invalidates; onDraw draws that arc only while sweeping is set.
 */
package com.rensaza.service.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.rensaza.service.ColorIds;
import com.rensaza.service.DrawableIds;
import com.rensaza.service.StyleableIds;
import com.rensaza.service.util.DensityUtils;

public class HeadIconView extends ImageView {
    private Bitmap bitmap;
    private BitmapShader shader;
    private ShapeDrawable shapeDrawable;
    /**
     * Both are set to baseMatrix once their layout step runs with a non-zero view size; null means
     * that step has not succeeded.
     */
    private Matrix bitmapMatrix = null;
    private Matrix centerMatrix = null;
    private Matrix baseMatrix = null;
    /**
     * Fit-inside ratio, min(view/bitmap) per axis, used only to size shapeDrawable's bounds: a
     * 100x100 view with a 200x400 bitmap gives min(0.5, 0.25) = 0.25.
     */
    private float scale;
    private Paint borderPaint;
    private Paint backgroundPaint;
    private float centerX;
    private float centerY;
    private float radius;
    private float strokeWidth;
    private Drawable drawable;
    private Drawable centerDrawable;
    private PaintFlagsDrawFilter drawFilter;
    private int fillColor;
    private Path clipPath;
    /**
     * Scale applied about the view centre in onDraw, only while sweeping is true.
     */
    private float zoomScale;
    private Paint sweepPaint;
    /**
     * Package-private so SweepUpdateListener can write it; holds the arc length in degrees, 0 to
     * 360.
     */
    int sweepAngle;
    private ValueAnimator sweepAnimator;
    private RectF arcRect;
    private int sweepStrokeWidth;
    private boolean sweeping = false;
    private Handler handler = new SweepHandler(this);
    private boolean pending = false;

    public HeadIconView(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public HeadIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public HeadIconView(Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, 0, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.HeadIconView);
            // A default of 0 creates no fill paint below, so a fully transparent XML colour also
            // leaves the circle unpainted.
            fillColor = ta.getColor(StyleableIds.HeadIconView_fillcolor, 0);
            centerDrawable = ta.getDrawable(StyleableIds.HeadIconView_src);
            ta.recycle();
        }
        // Used when there are no attrs or no src attribute.
        if (centerDrawable == null) {
            centerDrawable = context.getResources().getDrawable(DrawableIds.icon_calllog_item_head);
        }
        baseMatrix = new Matrix();
        // Adds anti-aliasing and bitmap filtering to every paint drawn in onDraw, smoothing the
        // scaled bitmap and the circle edges.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG |Paint.FILTER_BITMAP_FLAG);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setDither(false);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        // Radius later subtracts half this width so the border stroke stays inside the view: a
        // 100px-wide view with a 3px stroke gives radius 50 - 1.5 = 48.5.
        strokeWidth = DensityUtils.dpToPx(getContext(), 1.5f);
        borderPaint.setStrokeWidth(strokeWidth);

        if (fillColor != 0) {
            backgroundPaint = new Paint();
            backgroundPaint.setAntiAlias(true);
            backgroundPaint.setDither(false);
            backgroundPaint.setStyle(Paint.Style.FILL);
            backgroundPaint.setColor(fillColor);
        }
        clipPath = new Path();

        sweepPaint = new Paint();
        sweepPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        sweepPaint.setDither(false);
        sweepPaint.setStrokeCap(Paint.Cap.ROUND);
        sweepPaint.setColor(getResources().getColor(ColorIds.head_icon_sweep_color));
        sweepPaint.setStyle(Paint.Style.STROKE);
        sweepStrokeWidth = DensityUtils.dpToPx(getContext(), 1.5f);
        sweepPaint.setStrokeWidth(sweepStrokeWidth);
    }


    @Override
    public void setImageBitmap(Bitmap bm) {
        // Clearing the bitmap sends onDraw down the centre-drawable path.
        if (bm == null) {
            // If the bitmap is null, we'd better remove all the related references.
            bitmap = null;
            shader = null;
            shapeDrawable = null;
            layoutCenter();
            invalidate();
        } else if (bm != bitmap) {
            bitmap = bm;
            updateBitmap();
            invalidate();
        }
    }

    /**
     * Shown only while no bitmap is set, because onDraw draws centerDrawable only in its no-bitmap
     * branch.
     */
    public void setDefaultCenterBitmap(int defaultRes) {
        centerDrawable = getResources().getDrawable(defaultRes);
        layoutCenter();
        invalidate();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Runs on every position or size change, so the geometry is rebuilt for the new frame
        // before the redraw.
        boolean changed = super.setFrame(l, t, r, b);
        if (bitmap != null) {
            updateBitmap();
        } else {
            layoutCenter();
        }
        invalidate();
        return changed;
    }

    private void updateBitmap() {
        if (bitmap == null) {
            return;
        }
        final Bitmap bitmap = this.bitmap;
        final float widthScale = (float)getWidth() / bitmap.getWidth();
        final float heightScale = (float)getHeight() / bitmap.getHeight();
        scale = Math.min(widthScale, heightScale);
        this.bitmap = bitmap;
        shader = new BitmapShader(this.bitmap, Shader.TileMode.REPEAT,
                Shader.TileMode.REPEAT);

        final int dwidth = this.bitmap.getWidth();
        final int dheight = this.bitmap.getHeight();
        final int vwidth = getWidth();
        final int vheight = getHeight();
        // With zero size this returns before the matrix and oval are built; setFrame calls this
        // again once the view has a size.
        if (vwidth == 0 || vheight == 0) {
            return;
        }

        bitmapMatrix = baseMatrix;
        float scale;
        float dx = 0, dy = 0;
        // Estimate the scale ratio.
        if (dwidth * vheight > vwidth * dheight) {
            scale = (float) vheight / (float) dheight;
            dx = (vwidth - dwidth * scale) * 0.5f;
        } else {
            scale = (float) vwidth / (float) dwidth;
            dy = (vheight - dheight * scale) * 0.5f;
        }

        bitmapMatrix.setScale(scale, scale);
        // Adding 0.5 before the int cast rounds non-negative offsets to the nearest pixel;
        // negative ones truncate toward zero, so -50 becomes -49.
        bitmapMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));

        shapeDrawable = new ShapeDrawable(new OvalShape());
        Paint shapePaint = shapeDrawable.getPaint();
        shapePaint.setShader(shader);
        // Bounds are in bitmap coordinates, before bitmapMatrix applies: a 100px-high view with a
        // fit scale of 0.25 gives 400x400.
        shapeDrawable.setBounds(0, 0, (int) (getHeight() / this.scale), (int) (getHeight() / this.scale));

        centerX = getWidth() * 0.5f;
        centerY = getHeight() * 0.5f;
        // Radius is taken from the width alone.
        radius = centerX - strokeWidth * 0.5f;
        clipPath.reset();
        // The clip circle's radius is half the larger view side; onDraw clips the shaded oval to
        // it before drawing the border.
        clipPath.addCircle(centerX, centerX, Math.max(getWidth(), getHeight()) * 0.5f, Path.Direction.CW);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable != this.drawable) {
            this.drawable = drawable;
            // The new drawable also becomes the centre drawable, and clearing bitmap and
            // shapeDrawable makes onDraw draw it.
            centerDrawable = drawable;
            // Ensure that the bitmap and related references are also set to null.
            bitmap = null;
            shapeDrawable = null;
            layoutCenter();
            invalidate();
        }
    }

    private void layoutCenter() {
        final int vwidth = getWidth();
        final int vheight = getHeight();
        // A null centerMatrix makes onDraw skip the drawable until a later setFrame gives the view
        // a size.
        if (vwidth == 0 || vheight == 0) {
            centerMatrix = null;
            return;
        }

        if (centerDrawable == null) {
            return;
        }

        final int dwidth = centerDrawable.getIntrinsicWidth();
        final int dheight = centerDrawable.getIntrinsicHeight();
        // Bounds use the intrinsic width and height, matching the translation below.
        centerDrawable.setBounds(0, 0, dwidth, dheight);
        // reset() clears any bitmap scale left by updateBitmap; because bitmapMatrix is the same
        // object, its contents change too.
        centerMatrix = baseMatrix;

        centerX = getWidth() * 0.5f;
        centerY = getHeight() * 0.5f;
        centerMatrix.reset();
        // Puts the drawable's centre on the view centre: a 100x100 view and a 40x40 drawable
        // translate by (30, 30).
        centerMatrix.postTranslate(centerX - dwidth * 0.5f, centerY - dheight * 0.5f);
        radius = centerX - strokeWidth * 0.5f;
    }

    @Override
    public void setBackgroundColor(int color) {
        // The bitmap is dropped so onDraw paints the filled circle plus the centre drawable; super
        // is not called, so the view's own background is left unchanged.
        bitmap = null;
        shapeDrawable = null;
        // The fill paint only exists when a fill color was set in XML.
        if (backgroundPaint == null) {
            backgroundPaint = new Paint();
            backgroundPaint.setAntiAlias(true);
            backgroundPaint.setDither(false);
            backgroundPaint.setStyle(Paint.Style.FILL);
        }
        backgroundPaint.setColor(color);
        fillColor = color;
        layoutCenter();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        // Both branches use the same zoom; the bitmap branch adds the circle clip and the border.
        if (bitmap == null || shapeDrawable == null) {
            canvas.save();
            if (sweeping) {
                // Translating by (1 - zoomScale) * size / 2 before scaling keeps the centre fixed:
                // width 100 and zoom 0.8 give dx = 10, so the content spans 10 to 90.
                float dx = (1 - zoomScale) * getWidth() / 2;
                float dy = (1 - zoomScale) * getHeight() / 2;
                canvas.translate(dx, dy);
                canvas.scale(zoomScale, zoomScale);
            } else {
                canvas.scale(1, 1);
                canvas.translate(0, 0);
            }
            if (backgroundPaint != null) {
                canvas.drawCircle(centerX, centerY, radius, backgroundPaint);
            }
            if (centerMatrix != null) {
                if (centerDrawable != null) {
                    canvas.concat(centerMatrix);
                    centerDrawable.draw(canvas);
                }
            }
            canvas.restore();
        } else {
            if (shapeDrawable != null) {
                canvas.save();
                if (sweeping) {
                    float dx = (1 - zoomScale) * getWidth() / 2;
                    float dy = (1 - zoomScale) * getHeight() / 2;
                    canvas.translate(dx, dy);
                    canvas.scale(zoomScale, zoomScale);
                } else {
                    canvas.scale(1, 1);
                    canvas.translate(0, 0);
                }
                // The clip is set before concat, so the circle is in view coordinates while the
                // oval is drawn in bitmap coordinates.
                canvas.clipPath(clipPath);
                if (bitmapMatrix != null) {
                    canvas.concat(bitmapMatrix);
                }
                shapeDrawable.draw(canvas);
                canvas.restore();
                // Drawn after restore, so the border is neither clipped nor zoomed.
                canvas.drawCircle(centerX, centerY, radius, borderPaint);
            }
        }
        if (sweeping) {
            // Draw the sweep arc inside the view bounds, inset by the stroke width.
            if (arcRect == null) {
                arcRect = new RectF(sweepStrokeWidth, sweepStrokeWidth, getWidth() - sweepStrokeWidth, getHeight() - sweepStrokeWidth);
            }
            // Starts at 0 degrees (the 3 o'clock position) and runs clockwise; useCenter false
            // draws only the outline arc.
            canvas.drawArc(arcRect, 0, sweepAngle, false, sweepPaint);
        }
    }

    /**
     * Creates and starts the animator once; later calls do nothing while it exists. Each 1600 ms
     * cycle restarts at 0.
     */
    final void startSweep() {
        if (sweepAnimator == null) {
            sweepAnimator = ValueAnimator.ofInt(0, 360);
            sweepAnimator.setRepeatMode(ValueAnimator.RESTART);
            sweepAnimator.setRepeatCount(ValueAnimator.INFINITE);
            sweepAnimator.setDuration(1600);
            sweepAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            sweepAnimator.addUpdateListener(new SweepUpdateListener(this));
            sweepAnimator.start();
        }
    }

    /**
     * Opaque tag returned unchanged by getFlgKey; it starts as an empty string.
     */
    private String flagKey = "";
    public void setFlagKey(String flagKey) {
        this.flagKey = flagKey;
    }
    public String getFlgKey() {
        return flagKey;
    }
}
