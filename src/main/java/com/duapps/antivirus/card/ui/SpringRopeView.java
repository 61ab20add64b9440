/*
 * Custom view that fills the area below a horizontal line and bends the top edge of that area into
 * a curve whose depth follows springPosition. Attributes set the line position, amplitude, wave
 * count, duration and color. startAnimation moves springPosition from its lowest point back to the
 * line with an elastic interpolator and notifies the SpringRopeListener at the end, while
 * setSpringPosition sets it directly. Both paths redraw through postInvalidate, and drawing uses
 * the size cached in onSizeChanged.
 */
package com.duapps.antivirus.card.ui;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.duapps.antivirus.StyleableIds;
import com.duapps.antivirus.handler.DisplayUtils;
import com.duapps.antivirus.card.animation.ElasticInterpolator;

public class SpringRopeView extends View {
    private int centerX, centerY, width, height;// 控件宽高以及中心坐标
    private Paint ropePaint;
    private Path ropePath;
    private PaintFlagsDrawFilter drawFilter;
    private int ropeColor;
    private int amplitude, baseY, maxY, waves, duration;//振幅，基线，最大Y值，波数，持续时间
    /**
     * springPosition is the y coordinate of the curve's control point. setSpringPosition places it
     * between baseY and maxY.
     */
    int springPosition;//记录波点位置
    SpringRopeListener springListener;

    private boolean flag = true;

    public SpringRopeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * 初始化
     */
    private void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        initPath();
        initPaint();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        ropePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // This filter clears no flags and turns anti-aliasing on for every draw through the
        // canvas, matching the paint's own flag.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);
        ropePaint.setStyle(Paint.Style.FILL);
        ropePaint.setColor(ropeColor);
    }

    /**
     * 初始化Path
     */
    private void initPath() {
        ropePath = new Path();
    }

    /**
     * 读取资源文件属性
     */
    private void readAttributes(Context context, AttributeSet attr) {
        TypedArray array = context.obtainStyledAttributes(attr, StyleableIds.SpringRopeView);

        // The defaults for integer attributes are plain values, so the default wave
        // count and duration do not scale with screen density.
        amplitude = array.getDimensionPixelOffset(StyleableIds.SpringRopeView_max_amplitude,
                DisplayUtils.dpToPxLegacy(context, 50));
        baseY = array.getDimensionPixelOffset(StyleableIds.SpringRopeView_line_position,
                DisplayUtils.dpToPxLegacy(context, 0));
        waves = array.getInteger(StyleableIds.SpringRopeView_amplitude_count, 5);
        duration = array.getInteger(StyleableIds.SpringRopeView_amplitude_time, 1000);
        // maxY is two amplitudes below the line because the curve is a quadratic Bezier, whose
        // midpoint reaches only halfway to its control point. With baseY 0 and an amplitude of 100
        // px, maxY is 200 and the lowest point of the curve is y = 100.
        maxY = baseY + amplitude * 2;
        // Before any animation runs, the curve is drawn at its full depth.
        springPosition = maxY;
        ropeColor = array.getColor(4, Color.WHITE);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        canvas.setDrawFilter(drawFilter);
        super.onDraw(canvas);
        // The path is rebuilt on every draw from the current size and springPosition.
        ropePath.reset();

        // 移动到开始画波形的点
        ropePath.moveTo(0, baseY);
        // 画第一条直线
        ropePath.lineTo(0, height);
        // 第二条直线
        ropePath.lineTo(width, height);
        // 第三条直线
        ropePath.lineTo(width, baseY);
        // 画波形
        ropePath.quadTo(centerX, springPosition, 0, baseY);
        // The closed shape runs down the left edge, across the bottom and up the right edge, then
        // curves back to its start through the control point (centerX, springPosition). Because y
        // grows downward, a larger springPosition bends the top edge lower.
        canvas.drawPath(ropePath, ropePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Width and height stay 0 until the first size change, so earlier draws produce an empty
        // shape.
        width = w;
        height = h;
        centerX = width / 2;
        centerY = height / 2;
    }

    /**
     * 开始执行sprop动画
     */
    public void startAnimation() {
        // Each call starts a new animator that runs from maxY to baseY. The animator is held only
        // inside this method.
        springPosition = maxY;
        ValueAnimator animator = ValueAnimator.ofInt(new int[]{springPosition, baseY});
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int i = (Integer) animator.getAnimatedValue();
                springPosition = i;
                // postInvalidate lets the redraw be requested from any thread.
                postInvalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animator) {
                // The listener is read when the animation ends, so a listener set after
                // startAnimation is still called.
                if (springListener != null) {
                    springListener.onSpringFinished();
                }
            }
        });
        animator.setDuration(duration);
        ElasticInterpolator interpolator = new ElasticInterpolator();
        // The frequency is π times the wave count. With the default of 5 waves, that is about
        // 15.71.
        interpolator.setFrequency((float) (Math.PI * waves));
        animator.setInterpolator(interpolator);
        animator.start();
    }

    /**
     * 波点上下运动postion 0~1之间
     */
    public void setSpringPosition(float position) {
        // A position of 0 maps to baseY and 1 maps to maxY, and values outside 0 to 1 are not
        // clamped. For example, with baseY 0 and maxY 200, a position of 0.25 gives 50.
        springPosition = (int) (baseY + (maxY - baseY) * position);// 根据传入的运动position计算出波点位置
        postInvalidate();
    }

    public void setSpringListener(SpringRopeListener listener) {
        springListener = listener;
    }

    /**
     * 获取弹簧振幅运动时间
     */
    public long getAmplitudeTime() {
        // Returns the duration in milliseconds, as passed to the animator.
        return duration;
    }

}
