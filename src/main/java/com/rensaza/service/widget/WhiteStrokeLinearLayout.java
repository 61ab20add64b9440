/*
 * LinearLayout that outlines itself with a 1px white pill-shaped stroke, drawn in dispatchDraw
 * before the children so they paint over it.
 */
package com.rensaza.service.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class WhiteStrokeLinearLayout extends LinearLayout {
    private RectF bounds;
    private Paint strokePaint;
    private int insetX;
    private int insetY;

    public WhiteStrokeLinearLayout(Context context) {
        super(context);
        initPaint();
    }

    public WhiteStrokeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public WhiteStrokeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        bounds = new RectF();
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        float strokeWidth = 1f;
        strokePaint.setStrokeWidth(strokeWidth);
        // A stroke is centred on the rect edge, so insetting by half its width rounded (0.5 rounds
        // to 1) keeps the stroke inside the view.
        insetX = Math.round(.5f * strokeWidth);
        insetY = insetX;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        bounds.setEmpty();
        bounds.set(insetX, insetY, getWidth() - insetX, getHeight() - insetY);
        // A corner radius of half the height turns both ends into full semicircles, e.g. height 40
        // gives radius 20.
        float round = getHeight() * 0.5f;
        canvas.drawRoundRect(bounds, round, round, strokePaint);
        super.dispatchDraw(canvas);
    }
}
