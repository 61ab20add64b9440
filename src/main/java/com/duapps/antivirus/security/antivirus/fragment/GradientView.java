/*
 * Fills the whole view with a radial gradient: a light blue core that stays flat out to 40% of the
 * radius, then deepens to a darker blue at the edge. The gradient is rebuilt in `onSizeChanged`
 * from the new size and drawn as a full-size rectangle in `onDraw`.
 */
package com.duapps.antivirus.security.antivirus.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class GradientView extends View {

    /**
     * The first two entries are equal, so the area from stop 0.0 to 0.4 is one flat colour.
     */
    public final static int[] colors = {0xFF57ABFF, 0xFF57ABFF, 0xFF196AE9};
    private final static float[] stops = {0.0f, 0.4f, 1.0f};
    private int width;
    private int height;
    private int centerX;
    private Paint paint;
    private RadialGradient gradient;
    private PaintFlagsDrawFilter drawFilter;

    public GradientView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        initPaint();
        // Draws through this filter turn on anti-aliasing and dithering and clear no flags.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        // Until the first size change the width and height are 0 and the gradient is null, so
        // nothing is drawn.
        if (width != 0 && height != 0) {
            paint.setShader(gradient);
            canvas.drawRect(0, 0, width, height, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        if (width != 0 && height != 0) {
            centerX = width / 2;
            gradient =
                    new RadialGradient(centerX, height * 0.45f, height * 0.45f, colors, stops, Shader.TileMode.CLAMP);
            paint.setShader(gradient);
        }
    }
}
