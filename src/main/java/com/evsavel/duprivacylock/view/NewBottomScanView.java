/*
 * Draws a strip along the bottom edge, as tall as the scan_dot bitmap, with a solid colour bar
 * growing from the left edge and the dot bitmap tiled across the full width on top of it.
 * startScan runs a linear ValueAnimator from 0 to the view width over the time set by
 * setBottomDuration. Each frame stores the value in scanProgress and redraws. When the sweep ends,
 * the progress resets and the view is set to GONE. A startScan call made before layout only sets
 * pendingStart, and onSizeChanged then starts the sweep.
 */
package com.evsavel.duprivacylock.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.duapps.antivirus.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

public class NewBottomScanView extends View{

    private int viewHeight = 0;
    private int viewWidth = 0;

    int scanProgress = 0;

    private Bitmap dotBitmap;
    private Paint dotPaint;
    private Paint colorPaint;
    private PaintFlagsDrawFilter drawFilter;

    private Rect dotRect;
    private Rect scanRect;

    private static int sRepeatCount = 2;

    private boolean pendingStart = false;

    public NewBottomScanView(Context context) {
        super(context);
        initView(context);
    }

    public NewBottomScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewBottomScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        super.onDraw(canvas);
        // The coloured bar runs from x 0 to scanProgress, so in a 400-wide view at progress 100 it
        // fills 0..100. dotRect covers the whole width and is drawn after it, so the dots sit over
        // the bar.
        scanRect.set(0, viewHeight - dotBitmap.getHeight(), scanProgress, viewHeight);

        canvas.drawRect(scanRect,colorPaint);
        canvas.drawRect(dotRect, dotPaint);
    }


    private int duration = 0;

    public void setBottomDuration(int duration) {
        this.duration = duration;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

        // Both rects hug the bottom edge and are as tall as the dot bitmap; for a view 60 high and
        // a bitmap 8 high, they span y 52..60.
        dotRect = new Rect(0, viewHeight - dotBitmap.getHeight(), viewWidth, viewHeight);
        scanRect = new Rect(0, viewHeight - dotBitmap.getHeight(),viewWidth, viewHeight);
        // start a scan that was requested before the view had a size
        if (pendingStart) {
            startAnimation();
            pendingStart = false;
        }
    }

    private void initView(Context context) {
        dotBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.scan_dot)).getBitmap();
        initPaints();
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);
    }


    private void initPaints() {
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setFilterBitmap(true);
        dotPaint.setDither(true);
        // REPEAT tiling lets a rect far wider than the bitmap show a row of repeated dots rather
        // than one stretched copy.
        BitmapShader shader = new BitmapShader(dotBitmap, BitmapShader.TileMode.REPEAT,
                BitmapShader.TileMode.REPEAT);
        dotPaint.setShader(shader);
        colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        colorPaint.setFilterBitmap(true);
        colorPaint.setDither(true);
        colorPaint.setColor(getResources().getColor(R.color.scan_dot_color));
    }


    /**
     * Starts the sweep now if the view already has a size; otherwise only sets a flag and the
     * sweep starts on the next onSizeChanged.
     */
    public void startScan(){
        // viewWidth stays 0 until the first onSizeChanged, so it serves as the check that the view
        // has a size.
        if (viewWidth > 0) {
            startAnimation();
        } else {
            pendingStart = true;
        }
    }

    private void startAnimation() {
        // The end value is the width at start time, so a later resize does not change this sweep's
        // target.
        ValueAnimator va = ValueAnimator.ofInt(new int[]{0, viewWidth});
        // duration is 0 unless setBottomDuration was called before the sweep starts.
        va.setDuration(duration);
        // 运动轨迹插值
        va.setInterpolator(new LinearInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                scanProgress = value;
                // postInvalidate schedules onDraw, which rebuilds scanRect from the new progress.
                postInvalidate();
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Resetting to 0 means a later redraw starts from an empty bar.
                scanProgress = 0;
                setVisibility(View.GONE);
            }
        });
        va.start();
    }
}
