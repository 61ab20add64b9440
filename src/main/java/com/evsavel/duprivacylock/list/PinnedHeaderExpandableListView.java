package com.evsavel.duprivacylock.list;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that keeps the header of the first visible group pinned at its top (the
 * header view and its binding come from a SwipeCallback), pushed up by the next group's header,
 * with an optional section index bar (IndexScrollBar) on the right edge.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {
    private SwipeCallback headerCallback;
    private View headerView;
    private IndexScrollBar scrollBar;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnHeaderUpdateListener(SwipeCallback callback) {
        headerCallback = callback;
        headerView = callback == null ? null : callback.getSwipeView();
        requestLayout();
    }

    /** clickHeader: whether a tap on the pinned header counts as a tap on its group (not used). */
    public void setOnGroupClickListener(OnGroupClickListener listener, boolean clickHeader) {
        super.setOnGroupClickListener(listener);
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        scrollBar = enabled ? new IndexScrollBar(getContext(), this) : null;
        if (scrollBar != null && getWidth() > 0) {
            scrollBar.setBounds(getWidth(), getHeight(), 0, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateHeader();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (scrollBar != null) {
            scrollBar.setBounds(w, h, oldw, oldh);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerView != null && getChildCount() > 0) {
            drawChild(canvas, headerView, getDrawingTime());
        }
        if (scrollBar != null) {
            scrollBar.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollBar != null && scrollBar.onTouchEvent(ev)) {
            return true;
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE && headerCallback != null) {
            headerCallback.onDrag(ev.getX(), ev.getY());
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollBar != null && scrollState != SCROLL_STATE_IDLE) {
            scrollBar.show();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updateHeader();
    }

    /** Binds the pinned header to the first visible group and pushes it up under the next one. */
    void updateHeader() {
        if (headerView == null || headerCallback == null || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        int group = getPackedPositionGroup(getExpandableListPosition(first));
        if (group < 0) {
            return;
        }
        headerCallback.swipeItem(headerView, group);
        int height = headerView.getMeasuredHeight();
        int top = 0;
        int nextGroupPos = getFlatListPosition(getPackedPositionForGroup(group + 1));
        View next = nextGroupPos - first >= 0 ? getChildAt(nextGroupPos - first) : null;
        if (next != null && next.getTop() < height) {
            top = next.getTop() - height;
        }
        headerView.layout(0, top, headerView.getMeasuredWidth(), top + height);
        invalidate();
    }
}
