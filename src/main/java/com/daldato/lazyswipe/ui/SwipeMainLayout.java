package com.daldato.lazyswipe.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The panel window's root. Back, or a tap on the empty part of the screen, finishes the panel
 * (OnKeyEventListener.onFinish) unless the back checker consumes the back press first.
 */
public class SwipeMainLayout extends FrameLayout {

    public interface OnKeyEventListener {
        void onFinish();
    }

    private OnKeyEventListener keyEventListener;
    private DragChecker backChecker;

    public SwipeMainLayout(Context context) {
        super(context);
    }

    public SwipeMainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyEventListener(OnKeyEventListener listener) {
        keyEventListener = listener;
    }

    /** Asked on back first; true means the back press was used up (an open ad or dialog closed). */
    public void setBackChecker(DragChecker checker) {
        backChecker = checker;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP
                    && (backChecker == null || !backChecker.canDrag()) && keyEventListener != null) {
                keyEventListener.onFinish();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && keyEventListener != null) {
            keyEventListener.onFinish();
        }
        return true;
    }
}
