/*
 * A DragCurveGridView whose only change is a no-op onDragEnded, so it keeps the inherited drag
 * behavior.
 */
package com.daldato.lazyswipe.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 自定义最近打开的app的curve grid
 */
public class RecentCurveGridView extends DragCurveGridView {

    public RecentCurveGridView(Context context) {
        super(context);
    }

    public RecentCurveGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDragEnded() {

    }

}
