/*
 * Draws a bar whose filled part is clipped to progress/max of the view width and painted with a
 * two-color mirrored gradient. Each draw schedules another redraw 50 ms later with the gradient
 * shifted 10 px, so the fill keeps scrolling.
 */
package com.daldato.lazyswipe.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.daldato.lazyswipe.SettingDrawableIds;
import com.daldato.lazyswipe.utils.ScreenUtils;

/**
 * 通用进度条
 */
public class CommonProgressbar extends ImageView {
    private int progress = 0;
    private int max = 100;
    private Paint paint = new Paint();
    private int viewWidth;
    private int viewHeight;
    int scrollOffset;

    public CommonProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        // The gradient spans a third of the screen width and mirrors beyond it, so it repeats
        // across any bar width.
        LinearGradient shader = new LinearGradient(0, 0, ScreenUtils.getScreenWidth(context) / 3, 0, new int[]{context.getResources().getColor(SettingDrawableIds.swipe_commonPrograssBar1), context.getResources().getColor(SettingDrawableIds.swipe_commonPrograssBar2)}, null, Shader.TileMode.MIRROR);
        paint.setShader(shader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Fill width: progress 40, max 100 and width 500 give 200 px.
        int section = getProgress() * viewWidth / max;
        canvas.clipRect(0, 0, section, viewHeight);
        // scrollOffset grows by 10 on each scheduled redraw, sliding the gradient inside the fixed
        // clip.
        canvas.translate(scrollOffset, 0);
        canvas.drawPaint(paint);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollOffset += 10;
                invalidate();
            }
        }, 50);

        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Out-of-range values are clamped to 0..max before redrawing.
     */
    public void setProgress(int progress) {
        if (progress > max) {
            progress = max;
        }
        if (progress < 0) {
            progress = 0;
        }
        this.progress = progress;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
    }
}
