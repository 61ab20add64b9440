/*
 * A FrameLayout that draws a ripple behind its content through a RippleEffect helper configured
 * from the dlsdk_ripple styled attributes. Touch events, size changes and drawing are all
 * forwarded to the helper. While a ripple is running, clicks are absorbed and only recorded.
 */
package com.baidu.landingpage.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.scenery.StyleableIds;

public class CommonRippleFrameLayout extends FrameLayout {

    private RippleEffect rippleHelper;

    public CommonRippleFrameLayout(Context context) {
        this(context, null);
    }

    public CommonRippleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRipple(context, attrs);
    }

    public CommonRippleFrameLayout(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        initRipple(context, attrs);
    }

    public CommonRippleFrameLayout(Context context, AttributeSet attrs,
                                   int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initRipple(context, attrs);
    }

    private void initRipple(Context context, AttributeSet attrs) {
        // A ViewGroup skips onDraw by default, so clearing this flag is what lets the ripple be
        // painted.
        setWillNotDraw(false);

        rippleHelper = new RippleEffect(this);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.dlsdk_ripple);
        int radius = a.getDimensionPixelSize(StyleableIds.dlsdk_ripple_rippleCornerRadius, 0);
        // The defaults are no corner radius, a background of black at about 3.5% alpha, and a ring
        // of black at 50% alpha.
        int background = a.getColor(StyleableIds.dlsdk_ripple_rippleBackground, 0x09000000);
        int color = a.getColor(StyleableIds.dlsdk_ripple_rippleColor, 0x80000000);
        rippleHelper.setCornerRadius(radius);
        rippleHelper.setColor(background);
        rippleHelper.setRingColor(color);
        a.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        rippleHelper.onTouchEvent(event);
        // The helper sees every event, but the return value comes only from the framework's own
        // touch handling.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn before super.onDraw, so the ripple sits under this view's own content.
        rippleHelper.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public boolean performClick() {
        // 波纹动画进行中时交由波纹处理点击
        if (rippleHelper.isRunning()) {
            rippleHelper.updateClickTime();
            // Returning true without calling super keeps the click listener from firing while the
            // ripple runs.
            return true;
        }
        return super.performClick();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rippleHelper.setSize(w, h);
    }

}
