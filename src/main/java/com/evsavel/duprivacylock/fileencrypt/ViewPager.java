/*
 * Extends the support ViewPager so that a tap staying within the touch slop horizontally triggers
 * performClick, while wider moves still page. It reads and writes the base class's private fields
 * mActivePointerId, mInitialMotionX, mInitialMotionY, mTouchSlop and mIsBeingDragged through
 * MediaUtils.getPrivateField and setPrivateField. It therefore depends on those field names and
 * types in the support library in use. Both touch methods still pass every event to the base class
 * after their own handling.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPager extends android.support.v4.view.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE: {
                // keep the initial y in sync with the active pointer
                final int activePointerId = (Integer) MediaUtils.getPrivateField(android.support.v4.view.ViewPager.class, this, "mActivePointerId");
                if (activePointerId != -1) {
                    final float y = MotionEventCompat.getY(ev, MotionEventCompat.findPointerIndex(ev, activePointerId));
                    MediaUtils.setPrivateField(android.support.v4.view.ViewPager.class, this, "mInitialMotionY", y);
           
                }
            }
            break;

            case MotionEvent.ACTION_UP:
                final int touchSlop = (Integer) MediaUtils.getPrivateField(android.support.v4.view.ViewPager.class, this, "mTouchSlop");
                final float doubleTapSlop = (Float) MediaUtils.getPrivateField(android.support.v4.view.ViewPager.class, this, "mInitialMotionX");
                // moved less than the touch slop horizontally => treat as a click
                if (Math.abs(ev.getX() - doubleTapSlop) < touchSlop) {
                    performClick();
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean performedClick = false;
        final int action = ev.getAction();
        // Without click listeners no private field is touched, and the event goes straight to the
        // base class.
        if(hasOnClickListeners()) {
            final int touchSlop = (Integer) MediaUtils.getPrivateField(android.support.v4.view.ViewPager.class, this, "mTouchSlop");
            final float doubleTapSlop = (Float) MediaUtils.getPrivateField(android.support.v4.view.ViewPager.class, this, "mInitialMotionX");
            // has the finger stayed within the touch slop horizontally?
            boolean inTapSlop = Math.abs(ev.getX() - doubleTapSlop) <= touchSlop;

            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_MOVE: {
                    final int activePointerId = (Integer) MediaUtils.getPrivateField(android.support.v4.view.ViewPager.class, this, "mActivePointerId");
                    if (activePointerId != -1) {
                        final float y = MotionEventCompat.getY(ev, MotionEventCompat.findPointerIndex(ev, activePointerId));
                        MediaUtils.setPrivateField(android.support.v4.view.ViewPager.class, this, "mInitialMotionY", y);
                    }
                    // Once a move passes the slop, mIsBeingDragged is forced to true, so the base
                    // class's drag flag is set even if it had not begun a drag on its own.
                    if(!inTapSlop) {
                        MediaUtils.setPrivateField(android.support.v4.view.ViewPager.class, this, "mIsBeingDragged", Boolean.valueOf(true));
                    }
                }
                break;
                case MotionEvent.ACTION_UP: {
                    if(!inTapSlop) {
                        // moved too far, not a click
                    } else {
                        performedClick = performClick();
                    }
                }
            }
        }
        
        boolean result = super.onTouchEvent(ev);
        
        // A click on ACTION_UP makes the method report the event as handled even when super
        // returned false.
        return performedClick ? true : result;
    }
    
    
}
