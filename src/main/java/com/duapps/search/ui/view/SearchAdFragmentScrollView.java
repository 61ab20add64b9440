package com.duapps.search.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * The search start page's scroll view: it takes a drag only when it is more vertical than
 * horizontal (ScrollGestureListener), so sideways swipes stay with the ad pager inside it.
 */
public class SearchAdFragmentScrollView extends ScrollView {
    private final GestureDetector gestureDetector;

    public SearchAdFragmentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new ScrollGestureListener(this));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
    }
}
