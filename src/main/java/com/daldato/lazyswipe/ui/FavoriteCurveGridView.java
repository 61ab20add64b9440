/*
 * A DragCurveGridView that closes a long-press hint on any touch and reports where that hint
 * should sit. startWobble detaches the hint listener so later touches no longer dismiss it.
 */
package com.daldato.lazyswipe.ui;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.daldato.lazyswipe.utils.Logger;

/**
 * 自定义我的收藏curve grid
 */
public class FavoriteCurveGridView extends DragCurveGridView {
    /**
     * 长按引导提示的监听，触屏时关闭提示
     */
    private Dismissable longPressListener;

    public FavoriteCurveGridView(Context context) {
        super(context);
    }

    public FavoriteCurveGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event, not just a press, dismisses the hint before normal handling.
        if (longPressListener != null) {
            longPressListener.dismiss();
        }
        return super.onTouchEvent(event);
    }

    /**
     * 长按引导提示位置
     *
     * @return x ,margin bottom
     */
    public int[] getLongPressGuidePosition() {
        if (mAdapter == null || itemPoints == null) {
            return null;
        }
        int[] ret = new int[2];
        Point p;
        // Points at the first item when there are three or fewer, otherwise at the second.
        if (mAdapter.getCount() <= 3) {
            p = itemPoints.get(0);
        } else {
            p = itemPoints.get(1);
        }
        if (p == null) {
            return null;
        }
        ret[0] = p.x;
        // Second value is the distance from the item point to the view's bottom.
        ret[1] = viewHeight - p.y;
        Logger.i("DragCurveGridView", "long press guide position x = " + ret[0] + " margin bottom = " + ret[1]);
        return ret;
    }

    public void setLongPressGuidePositionListener(Dismissable dismissable) {
        this.longPressListener = dismissable;
    }

    @Override
    protected void onDragEnded() {

    }

    public void startWobble() {
        longPressListener = null;
    }
}
