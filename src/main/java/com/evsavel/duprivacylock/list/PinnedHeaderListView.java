package com.evsavel.duprivacylock.list;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that pins the header of the section of its first visible row at the top; the next
 * section's first row pushes it up. The header view, its binding and the sections of the visible
 * rows (by child index) come from a SectionAdapter.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {
    private SectionAdapter sections;
    private View headerView;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setPinnedHeaderUpdateListener(SectionAdapter adapter) {
        sections = adapter;
        headerView = adapter == null ? null : adapter.getHeaderView();
        if (headerView != null && headerView.getLayoutParams() == null) {
            headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        requestLayout();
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
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerView != null && getChildCount() > 0 && sections.getSectionCount() > 0) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updateHeader();
    }

    void updateHeader() {
        if (headerView == null || getChildCount() == 0) {
            return;
        }
        int section = sections.getSectionForPosition(0);
        if (section < 0) {
            return;
        }
        sections.bindSection(headerView, getFirstVisiblePosition());
        int height = headerView.getMeasuredHeight();
        int top = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTop() >= height) {
                break;
            }
            if (sections.getSectionForPosition(i) != section) {
                top = child.getTop() - height;
                break;
            }
        }
        headerView.layout(0, top, headerView.getMeasuredWidth(), top + height);
        invalidate();
    }
}
