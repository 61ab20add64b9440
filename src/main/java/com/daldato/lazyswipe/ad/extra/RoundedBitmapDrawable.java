/*
 * Draws a bitmap stretched to fill the drawable's bounds, with a chosen subset of its corners
 * rounded. The bitmap is painted through a clamped BitmapShader. onBoundsChange rebuilds the
 * shader matrix so the bitmap maps onto the new size. draw paints a rounded rectangle, then
 * squares off each corner that is not selected in the corners bitmask.
 */
package com.daldato.lazyswipe.ad.extra;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class RoundedBitmapDrawable extends Drawable {

    protected final float cornerRadius;
    protected final BitmapShader shader;
    protected final RectF bitmapRect;
    protected final RectF bounds = new RectF();
    protected final Paint paint;
    private int corners;

    public RoundedBitmapDrawable(Bitmap bitmap, int cornerRadius, int corners) {
        this.cornerRadius = cornerRadius;
        this.corners = corners;

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        // Source rectangle in bitmap pixels, which the shader matrix maps onto bounds.
        bitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Only the size is kept, and shapes are drawn from the canvas origin.
        this.bounds.set(0, 0, bounds.width(), bounds.height());

        Matrix shaderMatrix = new Matrix();
        // FILL scales each axis independently, so the bitmap may be stretched. A 200x100 bitmap in
        // 300x300 bounds is scaled 1.5x horizontally and 3x vertically.
        shaderMatrix.setRectToRect(bitmapRect, this.bounds, Matrix.ScaleToFit.FILL);

        shader.setLocalMatrix(shaderMatrix);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);

        //Fill in the non-rounding corners
        // bits: 1 top-left, 2 top-right, 4 bottom-left, 8 bottom-right
        int nonRoundingCorner = corners ^ 0xf;

        // nonRoundingCorner flips the four corner bits: corners 3 gives 3 ^ 15 = 12, so only the
        // two bottom squares are drawn over the arcs. Each square is cornerRadius on a side, which
        // covers the arc.
        if ((nonRoundingCorner & 1) != 0) {
            canvas.drawRect(0, 0, cornerRadius, cornerRadius, paint);
        }

        if ((nonRoundingCorner & 2) != 0) {
            canvas.drawRect(bounds.right - cornerRadius, 0, bounds.right, cornerRadius, paint);
        }

        if ((nonRoundingCorner & 4) != 0) {
            canvas.drawRect(0, bounds.bottom - cornerRadius, cornerRadius, bounds.bottom, paint);
        }

        if ((nonRoundingCorner & 8) != 0) {
            canvas.drawRect(bounds.right - cornerRadius, bounds.bottom - cornerRadius, bounds.right, bounds.bottom, paint);
        }

    }

    @Override
    public int getOpacity() {
        // Reported as translucent because rounded corners leave transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int i) {
        // Alpha and the color filter apply through the shared paint to every shape drawn.
        paint.setAlpha(i);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);

    }

}
