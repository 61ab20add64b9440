package com.evsavel.duprivacylock.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child (the header) folds away as the content below is dragged up,
 * and unfolds when the content is dragged down while the TouchInterceptor says the content is at its
 * top.
 */
public class StickyLayout extends LinearLayout {
    private TouchInterceptor interceptor;
    private int headerHeight = -1;
    private float lastY;
    private final int touchSlop;

    public StickyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnGiveUpTouchEventListener(TouchInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    private View header() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View header = header();
        if (header == null) {
            return false;
        }
        if (headerHeight < 0) {
            headerHeight = header.getHeight();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                if (Math.abs(dy) <= touchSlop) {
                    return false;
                }
                boolean folding = dy < 0 && header.getHeight() > 0;
                boolean unfolding = dy > 0 && header.getHeight() < headerHeight
                        && (interceptor == null || interceptor.onInterceptTouch(ev));
                if (folding || unfolding) {
                    lastY = ev.getY();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View header = header();
        if (header == null) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            int height = (int) (header.getHeight() + ev.getY() - lastY);
            lastY = ev.getY();
            LayoutParams params = (LayoutParams) header.getLayoutParams();
            params.height = Math.max(0, Math.min(headerHeight, height));
            header.setLayoutParams(params);
        }
        return true;
    }
}
