/*
 * Plays a one-shot 300 ms burst around a virus icon: the icon fades out over the first half, a
 * ring of dots spreads out, turns and fades, and six spokes grow and then slide outward.
 * startAnimation records the start time and asks for a frame, and onDraw keeps asking for frames
 * until 300 ms have passed. Before startAnimation, the icon is drawn fully opaque. All drawing is
 * done relative to the center stored in onSizeChanged.
 */
package com.duapps.antivirus.security.antivirus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.daldato.library.util.DensityUtils;
import com.duapps.antivirus.R;
import com.duapps.antivirus.StyleableIds;

/**
 * Description: 病毒爆炸视图
 */
public class ExplodeVirusView extends View {

    /**
     * Starts as virus_machine and is replaced by the styled drawable when the layout provides one.
     */
    Drawable icon;
    /**
     * Raw pixel radii. Indexes 0 and 1 are the dot ring's start and end radius, 2 and 3 are the
     * spokes' outer and inner start radius, and 4 is where both spoke ends meet.
     */
    private int[] radii;
    private Paint dotPaint;
    private Paint linePaint;
    private long startTime;
    private Point center = new Point();
    private Matrix matrix = new Matrix();

    public ExplodeVirusView(Context context) {
        this(context, null);
    }

    public ExplodeVirusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExplodeVirusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initResources();
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.ExplodeVirusView, defStyle, 0);

        // Index 0 of the ExplodeVirusView styleable array holds the icon drawable.
        Drawable d = typedArray.getDrawable(0);
        typedArray.recycle();
        if (d != null) {
            icon = d;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The icon's intrinsic size is only used when the spec is UNSPECIFIED. getDefaultSize
        // returns the spec size for AT_MOST and EXACTLY.
        final int iWidth = icon.getIntrinsicWidth();
        final int iHeight = icon.getIntrinsicHeight();
        setMeasuredDimension(getDefaultSize(iWidth, widthMeasureSpec),
                getDefaultSize(iHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        center.set(w / 2, h / 2);
    }

    public void startAnimation() {
        startTime = AnimationUtils.currentAnimationTimeMillis();
        ViewCompat.postInvalidateOnAnimation(this);
    }

    private void initResources() {
        icon = android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.virus_machine);
        radii = new int[5];

        radii[0] = 20;
        radii[1] = 90;
        radii[2] = 50;
        radii[3] = 80;
        radii[4] = 100;
        dotPaint = new Paint();
        dotPaint.setColor(Color.WHITE);
        dotPaint.setStyle(Paint.Style.STROKE);
        dotPaint.setStrokeWidth(DensityUtils.dpToPx(1));
        dotPaint.setAntiAlias(true);
        linePaint = new Paint();
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtils.dpToPx(1));
        linePaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float mAlpha;
        float phase;
        canvas.save();
        canvas.translate(center.x, center.y);

        // startTime stays 0 until startAnimation, so an idle view shows the plain icon.
        if (startTime <= 0) {
            drawIcon(canvas, 0);
        } else {
            final long curTime = AnimationUtils.currentAnimationTimeMillis();
            final long duration = curTime - startTime;
            // Frames stop being requested after 300 ms, and the last frame is drawn with phase
            // clamped to 1.
            if (duration < 300) {
                ViewCompat.postInvalidateOnAnimation(this);
            }

            phase = 1.0f * duration / 300;
            phase = phase > 1.0f ? 1.0f : phase;

            // The icon is drawn only in the first half. For example, phase 0.25 gives progress
            // 0.5, which drawIcon turns into alpha 127.
            if (phase < 0.5) {
                mAlpha = phase / 0.5f;
                drawIcon(canvas, mAlpha);
            }

            drawDots(phase, canvas, dotPaint);
            drawSpokes(phase, canvas, linePaint);
        }
        canvas.restore();
    }


    private void drawIcon(Canvas canvas, float progress) {
        int iW = icon.getIntrinsicWidth() / 2;
        int iH = icon.getIntrinsicHeight() / 2;

        // Progress 0 gives alpha 255 (opaque), and progress 1 gives 0.
        int mAlpha = (int) (255.0f - 255.0f * progress);
        // mutate() lets this alpha change stay on this drawable and not leak to other users of the
        // same resource state.
        icon.mutate().setAlpha(mAlpha);

        matrix.reset();
        matrix.postTranslate(-iW, -iH);
        // The bounds are centered on the origin, which onDraw has already moved to the view
        // center.
        icon.setBounds(-iW, -iH, iW, iH);
        icon.draw(canvas);
    }


    private void drawDots(float phase, Canvas canvas, Paint dotPaint) {
        // Radius grows from 20 to 90. For example, phase 0.5 gives 20 + 70 × 0.5 = 55.
        float mRadius = radii[0] + (radii[1] - radii[0]) * phase;
        int alpha = 255 - (int) (255.0f * phase);
        dotPaint.setAlpha(alpha);
        int dots = 60;
        int step = 6;
        float offset = 90.0f * phase;
        // The number of dots grows with phase, and the dots are 6° apart. At phase 0.5 there are
        // 30 dots, which covers half the circle.
        for (int i = 0; i < dots * phase; ++i) {
            canvas.save();
            // Every dot is turned by the same 90 × phase, so the whole ring turns a quarter circle
            // over the animation.
            canvas.rotate(offset);
            double mNextRadian = Math.PI / 180 * step * i;
            int mCurX = (int) (mRadius * Math.sin(mNextRadian));
            int mCurY = (int) (mRadius * Math.cos(mNextRadian));
            canvas.drawPoint(mCurX, mCurY, dotPaint);
            canvas.restore();
        }
        // The paint is shared across frames, so its alpha is put back after the fade.
        dotPaint.setAlpha(255);
    }

    public void drawSpokes(float phase, Canvas canvas, Paint linePaint) {
        float startRadius = radii[2];
        float stepRadius = radii[3];
        float endRadius = radii[4];
        // Each spoke runs from mRadius2 (80 → 100) to mRadius1 (50 → 100). At phase 0.5 that is 90
        // to 75, and at phase 1 both ends meet at 100, so the spoke has no length.
        float mRadius1 = startRadius + (endRadius - startRadius) * phase;
        float mRadius2 = stepRadius + (endRadius - stepRadius) * phase;
        // The spoke count reaches 6 at phase 0.5. For example, phase 0.25 gives 3 spokes.
        float mLimited = phase * 2 > 1 ? 1 : phase * 2;
        for (int i = 0; i < 6.0f * mLimited; i++) {
            // Spokes start at 180° (straight up) and step by 60°, so six spokes close the circle.
            double mNextRadian = Math.PI / 180 * (60 * i + 180);
            int mCurX1 = (int) (mRadius2 * Math.sin(mNextRadian));
            int mCurY1 = (int) (mRadius2 * Math.cos(mNextRadian));
            int mCurX2 = (int) (mRadius1 * Math.sin(mNextRadian));
            int mCurY2 = (int) (mRadius1 * Math.cos(mNextRadian));
            canvas.drawLine(mCurX1, mCurY1, mCurX2, mCurY2, linePaint);
        }
    }


}
