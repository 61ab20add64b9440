package com.duapps.antivirus.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * Radar beam of the Wi-Fi scan: a disc whose sweep gradient fades from clear to white once around;
 * the screen turns it with a rotation animation while the scan runs.
 */
public class SweepView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SweepView(Context context) {
        this(context, null);
    }

    public SweepView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        paint.setShader(new SweepGradient(w / 2f, h / 2f, Color.TRANSPARENT, Color.argb(160, 255, 255, 255)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
