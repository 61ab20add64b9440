/*
 * Extends ListView so that the vertical overscroll limit grows to a fixed 80 dp once the finger
 * has moved upward, and goes back to the limit passed in by the framework once it moves downward
 * again. A touch listener records the drag direction in overScrolling, and overScrollBy reads that
 * flag whenever the list tries to scroll past its edge. The listener returns false, so the list
 * still receives and handles every touch. Both scroll listener callbacks are empty.
 */
package com.duapps.antivirus.card.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 带反弹效果的ListView. 如果手指下滑，使用默认的最大overScroll值.
 * 如果手指上滑，使用更大的overScroll值，以产生反弹效果.
 */
public class ReboundListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * 当ListView滑到底部的时候是否还可以继续向上滑动(向上滑动后会反弹，反弹的数值由overScrollDistance决定)
     */
    boolean overScrolling = false;

    /**
     * 手指按下时触摸屏幕的Y坐标
     */
    float lastTouchY = 0;

    /**
     * 屏幕是否被触摸
     */
    boolean touching = false;

    private Context context;

    /**
     * Holds the enlarged limit in pixels, computed once in initView from the screen density.
     */
    private int overScrollDistance;

    public ReboundListView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ReboundListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ReboundListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * 初始化方法
     */
    private void initView() {
        // 设置滚动监听
        setOnScrollListener(this);

        // 设置listView滑动到底部可以继续向上滑动的最大距离 单位: 像素px
        overScrollDistance = (int) (80 * context.getResources().getDisplayMetrics().density);

        // 添加手指触摸监听事件
        setOnTouchListener(touchListener);
    }

    /**
     * Direction is measured against the point where the press began, not against the previous
     * move. For example, if the finger goes down at 500, moves up to 300 and then back to 400, it
     * is still above 500, so overScrolling stays true.
     */
    OnTouchListener touchListener = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent ev) {
            // Any action other than up, down or move, such as a cancel, leaves both touching and
            // overScrolling unchanged.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                    touching = false;
                    break;
                case MotionEvent.ACTION_DOWN:
                    touching = true;
                    lastTouchY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 没有收到按下事件时，以当前位置作为起点
                    if (!touching) {
                        touching = true;
                        lastTouchY = ev.getY();
                    }
                    float nowTouchY = ev.getY();
                    // 向下滑动
                    if (nowTouchY > lastTouchY && overScrolling) {
                        // 设置overScrolling为false表示当前不是处于向下拉动到超出最大高度的状态
                        overScrolling = false;
                    }
                    // 向上滑动
                    else if (nowTouchY < lastTouchY) {
                        // 设置overScrolling为true，允许滑到底部后继续向上滑动
                        if (!overScrolling) {
                            overScrolling = true;
                        }
                    }
                    break;

            }
            /** 因为listView也需要其touch事件，所以要return false. */
            return false;
        }
    };

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                   int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Only maxOverScrollY is swapped. With density 2.0 an upward drag allows up to 160 px past
        // the edge, while a downward drag keeps whatever limit the framework passed in.
        if (overScrolling) {
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, overScrollDistance, isTouchEvent);
        } else {
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
    }
}
