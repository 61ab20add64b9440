package com.lemon.sweetcandy.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.lemon.sweetcandy.StringIds;

/**
 * The "slide to enter" hint at the bottom of the lock screen: a bright band sweeps across the text
 * every 1.6 s while the sweep runs.
 */
public class SlideUnSweetHintView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private final ValueAnimator sweep = ValueAnimator.ofFloat(0f, 1f);
    private LinearGradient gradient;
    private String hint;

    public SlideUnSweetHintView(Context context) {
        this(context, null);
    }

    public SlideUnSweetHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hint = context.getString(StringIds.charging_screen_slide_to_enter);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        sweep.setDuration(1600L);
        sweep.setRepeatCount(ValueAnimator.INFINITE);
        sweep.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setSweepPosition((Float) animation.getAnimatedValue());
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        gradient = new LinearGradient(-w / 3f, 0, 0, 0, new int[]{0x60FFFFFF, 0xFFFFFFFF, 0x60FFFFFF},
                null, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
        setSweepPosition(0);
    }

    private void setSweepPosition(float progress) {
        if (gradient != null) {
            matrix.setTranslate(progress * getWidth() * 4 / 3f, 0);
            gradient.setLocalMatrix(matrix);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        canvas.drawText(hint, getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2, paint);
    }

    public void startSweep() {
        if (!sweep.isRunning()) {
            sweep.start();
        }
    }

    public void stopSweep() {
        sweep.cancel();
    }

    /** Stops the sweep and puts the band back at the start. */
    public void resetState() {
        sweep.cancel();
        setSweepPosition(0);
    }
}
