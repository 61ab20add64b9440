/*
 * An ImageView that clips its drawing to a rounded rectangle. draw paints a white rounded mask
 * into an offscreen layer, then draws the image into a second layer composited with SRC_IN, so
 * only image pixels over the mask remain. onLayout keeps the rectangle matching the view size. The
 * corner radius comes from an XML attribute or defaults to 8 dp.
 */
package com.duapps.resultcard.adbase;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.duapps.antivirus.StyleableIds;

public class RoundImageView extends ImageView {
    private final RectF rect = new RectF();
    private float radius = 8.0f;
    private final Paint fillPaint = new Paint();
    private final Paint maskPaint = new Paint();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RoundImageView(final Context context) {
        super(context);
        initAttributes(context, null);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        fillPaint.setAntiAlias(true);
        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(0xFFFFFFFF);
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.RoundImageView);
            // The attribute is read as a dimension, already in pixels; if it is absent, the
            // fallback is the raw 8, unscaled.
            radius = typedArray.getDimension(StyleableIds.RoundImageView_rect_adius, radius);
            typedArray.recycle();
        } else {
            final float mDensity = getResources().getDisplayMetrics().density;
            // Without attributes, 8 is treated as dp: at density 2 the radius becomes 16 px.
            radius = radius * mDensity;
        }
    }

    /**
     * Takes the radius in pixels and redraws with it.
     */
    public void setRectAdius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        final int w = getWidth();
        final int h = getHeight();

        // The rectangle serves as both mask and layer bounds in draw, so it is empty until the
        // first layout.
        rect.set(0, 0, w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        // First layer: holds the opaque white rounded mask.
        canvas.saveLayer(rect, maskPaint, Canvas.ALL_SAVE_FLAG);

        canvas.drawRoundRect(rect, radius, radius, maskPaint);

        // Second layer: merged back through fillPaint's SRC_IN mode, which keeps image pixels only
        // where the mask is opaque.
        canvas.saveLayer(rect, fillPaint, Canvas.ALL_SAVE_FLAG);

        super.draw(canvas);

        // The two restores pop the layers in order, first the image onto the mask, then the result
        // onto the canvas.
        canvas.restore();
        canvas.restore();
    }
}
