/*
 * A list view that, after each layout, can bring a pending position into view. If the position
 * lies outside the visible rows, the view either jumps straight to it, placing it a third of the
 * view height from the top, or in smooth mode first jumps near it and then lets ListScroller
 * finish the scroll.
 */
package com.duapps.antivirus.base;

import android.content.Context;
import android.util.AttributeSet;

public class AutoScrollListView extends OverScrollListView {

    private boolean smooth;
    /**
     * -1 means no scroll is pending. It is cleared before scrolling, so each request is acted on
     * once.
     */
    private int pendingPosition = -1;

    public AutoScrollListView(Context context) {
        super(context);
    }

    public AutoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void layoutChildren() {
        // 布局出现异常时直接返回
        try {
            // If the base layout throws, the pending scroll is left for a later layout pass.
            super.layoutChildren();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (pendingPosition != -1) {
            int position = pendingPosition;
            pendingPosition = -1;

            // The first visible row does not count as visible here. For example, with rows 10 to
            // 20 showing, the visible range is 11 to 20.
            int first = getFirstVisiblePosition() + 1;
            int last = getLastVisiblePosition();
            if (!(position >= first && position <= last)) {
                // For example, a view 900 px high places the row 297 px from the top.
                int adjust = (int) (0.33f * getHeight());
                if (!smooth) {
                    setSelectionFromTop(position, adjust);
                    super.layoutChildren();
                } else {
                    int anchor = position;
                    // The jump distance is twice the visible span. With range 11 to 20 the
                    // distance is 18: a target of 100 first jumps to 82, while a target of 2
                    // computes 20, which is not below 11, so there is no jump and only the scroll
                    // runs.
                    int offset = (last - first) * 2;

                    if (position < first) {
                        int selection = position + offset;
                        if (selection >= getCount()) {
                            selection = getCount() - 1;
                        }
                        if (selection < first) {
                            setSelection(selection);
                            super.layoutChildren();
                        }
                    } else {
                        int selection = position - offset;
                        if (selection < 0) {
                            selection = 0;
                        }
                        if (selection > last) {
                            setSelection(selection);
                            super.layoutChildren();
                        }
                    }

                    ListScroller.scrollTo(this, anchor, adjust);
                }
            }
        }
    }

}
