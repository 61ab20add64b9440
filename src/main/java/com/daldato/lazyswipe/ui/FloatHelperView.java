/*
 * Draws a touch-guide target: three concentric circles centered in the view. The dark translucent
 * outer circle is drawn first; then the middle and centre circles are drawn in translucent white
 * with SRC mode, so their pixels replace what lies beneath instead of blending with it. Paint mode
 * is reset afterward so the next pass starts with normal blending.
 */
package com.daldato.lazyswipe.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.daldato.lazyswipe.Dimen;

/**
 * 操作提示页面手势的引导
 */
public class FloatHelperView extends View {

    private int viewWidth;
    private int viewHeight;

    private PorterDuffXfermode xfermode;

    private int outerRadius; // 外层
    private int middleRadius; // 中层
    private int centreRadius; // 中心

    private Paint paint;

    public FloatHelperView(Context context) {
        this(context, null);
    }

    public FloatHelperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatHelperView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        initFromResources(context);
    }

    private void initFromResources(Context context) {
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
        // Outer radius is half the image width; the inner radii come straight from dimensions.
        outerRadius = context.getResources().getDimensionPixelSize(
                Dimen.duswipe_float_helper_img_width)
                / 2;
        middleRadius = context.getResources().getDimensionPixelOffset(
                Dimen.duswipe_float_helper_img_middle_radius);
        centreRadius = context.getResources().getDimensionPixelOffset(
                Dimen.duswipe_float_helper_img_centre_radius);

        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Moves the origin to the centre so all circles are drawn at (0, 0).
        canvas.translate(viewWidth / 2, viewHeight / 2);

        // 外层
        paint.setColor(0x75000000);
        canvas.drawCircle(0, 0, outerRadius, paint);

        // The inner rings use SRC, so their translucent white replaces the dark outer circle
        // beneath them.
        paint.setXfermode(xfermode);

        // 中层
        paint.setColor(0x57ffffff);
        canvas.drawCircle(0, 0, middleRadius, paint);

        // 中心
        paint.setColor(0xbdffffff);
        canvas.drawCircle(0, 0, centreRadius, paint);

        // Restores normal blending so the next draw's outer circle is not drawn with SRC.
        paint.setXfermode(null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }
}
