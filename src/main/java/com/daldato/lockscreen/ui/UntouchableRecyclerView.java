/*
 * Scrolls like a RecyclerView but reports a touch event as handled only when a press lands while a
 * drag scroll is already under way; otherwise the result says the event was not consumed.
 */
package com.daldato.lockscreen.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class UntouchableRecyclerView extends RecyclerView {

    private boolean interceptingTouch = false;

    public UntouchableRecyclerView(Context context) {
        super(context);
    }

    public UntouchableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UntouchableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // Every event still reaches super, so scrolling works whatever this method returns.
        super.onTouchEvent(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Read after super handled the down, so it reflects any state change made there;
                // move events keep the value set here.
                interceptingTouch = getScrollState() == SCROLL_STATE_DRAGGING;
                break;
            case MotionEvent.ACTION_UP :
            case MotionEvent.ACTION_CANCEL:
                interceptingTouch = false;
                break;
        }
        return interceptingTouch;
    }
}
