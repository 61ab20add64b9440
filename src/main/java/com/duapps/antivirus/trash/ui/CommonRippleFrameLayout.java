/*
 * A FrameLayout that hands its touches, size and drawing to a RippleDrawer, which paints the press
 * ripple. performClick goes through only after the drawer's delayed click runnable has marked it
 * clicked.
 */
package com.duapps.antivirus.trash.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.duapps.antivirus.StyleableIds;

/**
 * 带有水波纹效果的FrameLayout
 */
public class CommonRippleFrameLayout extends FrameLayout {

    private RippleDrawer rippleHelper;

    public CommonRippleFrameLayout(Context context) {
        this(context, null);
    }

    public CommonRippleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRipple(context, attrs);
    }

    public CommonRippleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRipple(context, attrs);
    }

    public CommonRippleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initRipple(context, attrs);
    }

    private void initRipple(Context context, AttributeSet attrs) {
        // FrameLayout skips onDraw by default; without this the ripple is never painted.
        setWillNotDraw(false);
        rippleHelper = new RippleDrawer(this);
        // Entries 0, 1 and 2 of the styleable array are read as corner radius, ripple colour and
        // inner colour, with the given defaults when an attribute is absent.
        TypedArray styled = context.obtainStyledAttributes(attrs, StyleableIds.rippleOwn);
        int cornerRadius = styled.getDimensionPixelSize(0, 0);
        int rippleColor = styled.getColor(1, 0x09000000);
        int innerColor = styled.getColor(2, 0x80000000);
        rippleHelper.setCornerRadius(cornerRadius);
        rippleHelper.setRippleColor(rippleColor);
        rippleHelper.setInnerColor(innerColor);
        styled.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        rippleHelper.onTouch(event);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Painted in onDraw, so the ripple sits beneath the children that dispatchDraw paints
        // afterwards.
        rippleHelper.draw(canvas);
        super.onDraw(canvas);
    }


    @Override
    public boolean performClick() {
        // onTouch resets clicked on every event, so the framework's own click on ACTION_UP returns
        // false here; only ClickRunnable, which sets clicked first, reaches super.performClick.
        if (rippleHelper.isClicked()) {
            return super.performClick();
        }
        return false;
    }

    public void setGuideRippleListener(GuideRippleListener listener) {
        this.rippleHelper.setListener(listener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the drawer's width, height and rounded-rect bounds in step with the layout.
        rippleHelper.setSize(w, h);
    }
}
