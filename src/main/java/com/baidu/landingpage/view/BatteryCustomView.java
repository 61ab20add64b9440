/*
 * Draws a battery icon: a stroked rounded shell, a rounded tip on its right, a tinted inner area,
 * and a charge fill whose width follows a percent and whose gradient depends on the theme mode.
 * All geometry is built in onSizeChanged from the view size. setPowerPercent stores the percent
 * and, once geometry exists, rebuilds the fill through updateFill. A percent set before the first
 * layout is applied when onSizeChanged runs. setState picks the gradient, and only the DARK and
 * LIGHT modes draw a fill.
 */
package com.baidu.landingpage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.landingpage.util.DisplayUtil;

public class BatteryCustomView extends View {
    // 外边框与电量之间的间距
    private int padding;
    private Paint outlinePaint;
    // 外边框圆角半径
    private float cornerRadius;
    // 外边框
    private RectF outlineRect;

    // 电池头部
    private Paint tipPaint;
    private Path tipPath;

    // 内层底色
    private Paint innerPaint;
    private RectF innerRect;
    private float innerCornerRadius;

    // 电量部分
    private Path fillPath;

    // 电量皮肤
    private Paint darkPaint;
    private int darkStartColor;
    private int darkEndColor;

    private Paint lightPaint;
    private int lightStartColor;
    private int lightEndColor;

    // 高光部分
    private Paint highlightPaint;
    private RectF highlightRect;

    // 电量
    private float powerPercent;
    private ThemeMode state;

    /**
     * Sentinel meaning no percent has been set; a caller passing -1 is treated the same
     * way.
     */
    private final float unset = -1;

    public BatteryCustomView(Context context) {
        super(context);
        powerPercent = unset;
        state = ThemeMode.EMPTY;
        initPaints();
    }

    public BatteryCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        powerPercent = unset;
        state = ThemeMode.EMPTY;
        initPaints();
    }

    /**
     * Sets only paints, colors and dp sizes. No rectangles or paths exist until onSizeChanged.
     */
    private void initPaints() {
        padding = DisplayUtil.dipToPx(getContext(), 5);
        cornerRadius = DisplayUtil.dipToPx(getContext(), 7);
        innerCornerRadius = DisplayUtil.dipToPx(getContext(), 5);

        // 外壳。通过描边方式
        outlinePaint = new Paint();
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.parseColor("#50B3F2"));
        outlinePaint.setStrokeWidth(DisplayUtil.dipToPx(getContext(), 1));

        // tip
        tipPaint = new Paint();
        tipPaint.setAntiAlias(true);
        tipPaint.setStyle(Paint.Style.STROKE);
        tipPaint.setColor(Color.parseColor("#50B3F2"));
        tipPaint.setStrokeWidth(DisplayUtil.dipToPx(getContext(), 1));
        tipPath = new Path();

        // 通过填充方式
        // 内底
        innerPaint = new Paint();
        innerPaint.setAntiAlias(true);
        innerPaint.setStyle(Paint.Style.FILL);
        innerPaint.setColor(Color.parseColor("#26857EB1"));

        // 电量
        darkStartColor = Color.parseColor("#0C84E6");
        darkEndColor = Color.parseColor("#24A7DC");

        lightStartColor = Color.parseColor("#0D93D5");
        lightEndColor = Color.parseColor("#28BDCB");

        darkPaint = new Paint();
        darkPaint.setStyle(Paint.Style.FILL);
        darkPaint.setAntiAlias(true);

        lightPaint = new Paint();
        lightPaint.setStyle(Paint.Style.FILL);
        lightPaint.setAntiAlias(true);

        fillPath = new Path();

        // 高光
        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightRect = new RectF();
    }

    /**
     * Requires outlineRect, so it runs only after onSizeChanged. Example: with outline right 100,
     * padding 5 and percent 0.5, the fill spans from 5 to 50.
     */
    private void updateFill(float percent) {
        // Scales the inner width between the paddings, so the fill is proportional to the inner area.
        RectF rect = new RectF(padding, padding, padding + (outlineRect.right - 2 * padding) * percent, outlineRect.bottom - padding);

        // The gradients span the fill's own left and right edges, so the full color range shows
        // whatever the percent is.
        LinearGradient darkGradient = new LinearGradient(rect.left, 0, rect.right, 0, darkStartColor, darkEndColor, Shader.TileMode.CLAMP);
        darkPaint.setShader(darkGradient);

        LinearGradient lightGradient = new LinearGradient(rect.left, 0, rect.right, 0, lightStartColor, lightEndColor, Shader.TileMode.CLAMP);
        lightPaint.setShader(lightGradient);

        fillPath.reset();
        // 电量满时四角均为圆角，否则右侧为直角
        if (Float.compare(percent, 1f) == 0) {
            fillPath.addRoundRect(rect, new float[]{innerCornerRadius, innerCornerRadius, innerCornerRadius, innerCornerRadius, innerCornerRadius, innerCornerRadius, innerCornerRadius, innerCornerRadius}, Path.Direction.CCW);
        } else {
            // Radii come as x/y pairs for the top-left, top-right, bottom-right and bottom-left
            // corners, so only the left corners are rounded here.
            fillPath.addRoundRect(rect, new float[]{innerCornerRadius, innerCornerRadius, 0, 0, 0, 0, innerCornerRadius, innerCornerRadius}, Path.Direction.CCW);
        }
        LinearGradient highlightGradient = new LinearGradient(rect.right, 0, rect.right + DisplayUtil.dipToPx(getContext(), 2), 0, Color.parseColor("#A0FFFFFF"), 0, Shader.TileMode.CLAMP);
        highlightPaint.setShader(highlightGradient);

        highlightRect.left = rect.right;
        highlightRect.top = rect.top;
        highlightRect.right = rect.right + DisplayUtil.dipToPx(getContext(), 2);
        highlightRect.bottom = rect.bottom;
    }

    public void setPowerPercent(float percent) {
        // Before the first layout outlineRect is null, so the percent is only stored here and
        // onSizeChanged applies it later.
        if (outlineRect == null) {
            powerPercent = percent;
        } else {
            powerPercent = percent;
            updateFill(percent);
            invalidate();
        }
    }

    public void setState(ThemeMode modeState) {
        this.state = modeState;
        // postInvalidate lets this be called from a non-UI thread, unlike the invalidate used in
        // setPowerPercent.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 画外壳
        canvas.drawRoundRect(outlineRect, cornerRadius, cornerRadius, outlinePaint);
        // 画path tip
        canvas.drawPath(tipPath, tipPaint);
        // 画内层底色
        canvas.drawRoundRect(innerRect, innerCornerRadius, innerCornerRadius, innerPaint);

        // EMPTY, or any mode other than DARK and LIGHT, leaves only the shell, the tip and the
        // inner background.
        if (state == ThemeMode.DARK) {
            canvas.drawPath(fillPath, darkPaint);
        } else if (state == ThemeMode.LIGHT) {
            canvas.drawPath(fillPath, lightPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 通过描边方式绘制
        float paddingLeft = DisplayUtil.dipToPx(getContext(), 1) / 2;
        float paddingTop = DisplayUtil.dipToPx(getContext(), 1) / 2;
        // The body takes 95.614% of the width, and the tip gets the remaining 4.386%, so the two
        // add up to the full width.
        outlineRect = new RectF(paddingLeft, paddingTop, w * 0.95614034f, h - paddingTop);

        // tip
        float tipWidth = (int) (w * 0.04385966f) - paddingLeft;
        float tipHeight = h * 0.33333334f * 2f - 2f;
        // The tip spans the middle third vertically, inset by 2 px at each end. For h = 90 it runs
        // from 32 to 58.
        RectF tipRect = new RectF(outlineRect.right, h * 0.33333334f + 2f, outlineRect.right + tipWidth, tipHeight);

        tipPath.reset();
        float radii = DisplayUtil.dipToPx(getContext(), 3);
        // Only the right-hand corners are rounded, so the tip joins the flat right side of the
        // body.
        tipPath.addRoundRect(tipRect, new float[]{0f, 0f, radii, radii, radii, radii, 0f, 0f}, Path.Direction.CCW);

        // 设置电池的内层底色
        innerRect = new RectF(padding, padding, outlineRect.right - padding, outlineRect.bottom - padding);

        // 应用尺寸确定前设置的电量
        float percent = powerPercent;
        // Keeps the value, so a later resize reapplies the percent to the new bounds.
        if (unset != percent) {
            updateFill(percent);
            invalidate();
        }
    }
}
