package com.duapps.antivirus.base;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * ListView that keeps the header of the section at the top drawn over the list while it scrolls; the
 * next section's header pushes it up.
 */
public class PinnedHeaderListView extends ListView {
    private SectionListAdapter sections;
    private View header;
    private int boundSection = -1;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    void setPinnedHeaderAdapter(SectionListAdapter adapter) {
        sections = adapter;
        header = null;
        boundSection = -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        int section = sections == null || getChildCount() == 0 || first < 0 || first >= sections.getCount()
                ? -1 : sections.sectionAt(first);
        if (section < 0) {
            return;
        }
        if (header == null) {
            header = sections.newGroupHeaderView(getContext(), this);
        }
        if (section != boundSection || header.isLayoutRequested()) {
            sections.bindGroupHeaderView(header, section);
            boundSection = section;
            header.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
        int top = 0;
        int next = first + 1;
        if (next < sections.getCount() && sections.sectionAt(next) != section && getChildCount() > 1) {
            top = Math.min(0, getChildAt(1).getTop() - header.getHeight());
        }
        int save = canvas.save();
        canvas.translate(0, top);
        header.draw(canvas);
        canvas.restoreToCount(save);
    }
}
