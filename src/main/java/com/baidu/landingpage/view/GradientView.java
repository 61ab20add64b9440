/*
 * Fills the view with a three-colour radial gradient whose palette is picked by WaveColor.
 * onSizeChanged records the size and centre, and onDraw builds a RadialGradient from nextColors on
 * every frame and paints it over the whole view. setColorType switches the palette and requests a
 * redraw, so the next frame shows the new colours at once, with no blend between palettes. Nothing
 * is drawn while either dimension is zero.
 */
package com.baidu.landingpage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class GradientView extends View {

    /**
     * Colour stop positions: the first colour at the centre, the second 40% of the radius out, and
     * the third at the edge.
     */
    private static final float[] gradientStops = new float[] {0, 0.4f, 1};
    /**
     * Each palette lists its centre, middle and edge colour in that order.
     */
    public static final int[] blueColors = new int[] {0xff1db6ff, 0xff1075d0, 0xff003e9e};
    public static final int[] orangeColors = new int[] {0xfff9b043, 0xfff66b08, 0xfff15410 };
    public static final int[] redColors = new int[] {0xffff7777, 0xffff5f5f, 0xffff2424 };

    private long duration = 2000;

    private int[] colors = blueColors;
    private int[] nextColors = blueColors;
    private int[] pendingColors = blueColors;

    /**
     * The last type passed to setColorType, returned by getCurrentType; it starts as BLUE to match
     * the blue palette.
     */
    private WaveColor colorType = WaveColor.BLUE;
    private Tagged listener;

    private Interpolator interpolator;
    private PaintFlagsDrawFilter drawFilter;

    private Paint basePaint;
    private Paint gradientPaint;

    private RadialGradient gradient;

    private int viewWidth;
    private int viewHeight;
    private int centerX;
    private int centerY;

    public GradientView(final Context context) {
        super(context);
        init();
    }

    public GradientView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GradientView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public GradientView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        initPaints();
        // Forces anti-aliasing and dithering onto the paints the canvas draws with.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        interpolator = new LinearInterpolator();
    }

    private void initPaints() {
        basePaint = new Paint();
        basePaint.setAntiAlias(true);

        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        canvas.setDrawFilter(drawFilter);

        // Before the first size change both sizes are 0, and the view is left blank.
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }

        // The shader is rebuilt on every draw with CLAMP tiling. This replaces the shader
        // that onSizeChanged created.
        gradient = new RadialGradient(centerX, viewHeight * 0.75f, viewHeight * 0.75f, nextColors,
                gradientStops, Shader.TileMode.CLAMP);

        // Example: height 800 and width 400 centre the gradient at (200, 600) with radius 600,
        // which puts the middle colour 240 px from that point. Beyond the radius, CLAMP fills with
        // the edge colour, which covers the top of the view.
        gradientPaint.setShader(gradient);
        canvas.drawRect(0, 0, viewWidth, viewHeight, gradientPaint);
    }

    public void setInterpolator(final Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setColorType(final WaveColor colorType) {
        // colors and nextColors both take the new palette, and onDraw reads nextColors.
        this.colors = colorsFor(colorType);
        this.nextColors = colors;

        this.colorType = colorType;

        // postInvalidate can be called from any thread.
        postInvalidate();
    }

    private int[] colorsFor(final WaveColor colorType) {
        // Blue is the fallback for any type without its own case.
        int[] result = blueColors;
        switch (colorType) {
            case BLUE:
                result = blueColors;
                break;
            case ORANGE:
                result = orangeColors;
                break;
            case RED:
                result = redColors;
                break;
        }
        return result;
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }

        // Only the horizontal centre feeds the gradient; its vertical centre is three quarters of
        // the way down, not centerY.
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;

        // Starts with the blue palette; onDraw replaces this shader with one built from
        // nextColors.
        gradient = new RadialGradient(centerX, viewHeight * 0.75f, viewHeight * 0.75f, blueColors,
                gradientStops, Shader.TileMode.CLAMP);
        gradientPaint.setShader(gradient);
    }

    public WaveColor getCurrentType() {
        return colorType;
    }

    public void setGradientListener(final Tagged listener) {
        this.listener = listener;
    }
}
