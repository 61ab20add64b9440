package com.duapps.ad.video.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The video's countdown: a ring that fills with the played percentage around the seconds left.
 */
public class NumRoundProgressBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mPercent;
    private int mSeconds;

    public NumRoundProgressBar(Context context) {
        super(context);
    }

    public void setProgress(int percent, int seconds) {
        mPercent = Math.max(0, Math.min(100, percent));
        mSeconds = Math.max(0, seconds);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10;
        mOval.set(stroke, stroke, size - stroke, size - stroke);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x80000000);
        canvas.drawOval(mOval, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.WHITE);
        canvas.drawArc(mOval, -90, 3.6f * mPercent, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(size / 2.5f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(mSeconds), size / 2, size / 2 - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }
}
