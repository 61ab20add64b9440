/*
 * Keeps a copy of a group header drawn over the top of an expandable list, bound to whichever
 * group owns the first visible row. The adapter must also be a GroupController: it binds group
 * data into the header, tells updateHeader whether to hide, pin or push the header up, and is
 * refreshed when the header is tapped. onMeasure measures the header, onLayout and outside scroll
 * callbacks call updateHeader to rebind and place it, and dispatchDraw paints it after the rows
 * while headerVisible is set. Taps in the header's rectangle are intercepted and consumed, and
 * touch events are also forwarded to a ListOverScrollHelper.
 */
package com.duapps.antivirus.security.antivirus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

import com.duapps.antivirus.base.ListOverScrollHelper;

/**
 * A ExpandableListView with non-scrollable pinned header.
 * It's a custom view which used to show the corresponding header view on the top of screen.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView {

    /** GroupController used to visualize the list. */
    private GroupController groupController;

    /** Pinned header view. Can be null, which means that there's no pinned header. */
    private View pinnedHeader;

    /** The visibility of pinned header. */
    private boolean headerVisible;

    /**
     * Position of the last single-pointer ACTION_DOWN, recorded by both onInterceptTouchEvent and
     * onTouchEvent; ACTION_UP measures the gesture's movement against it to decide whether it was
     * a header tap.
     */
    private float downX, downY;

    /**
     * Receives down, move and up events for over-scroll handling; every constructor creates it
     * through initView, so the touch handlers never see it null.
     */
    private ListOverScrollHelper touchHelper;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
        initView();
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        touchHelper = new ListOverScrollHelper(this, true);
    }

    /**
     * A new header needs a fresh measure and layout pass, since onMeasure and onLayout are where
     * its size and position are set; passing null removes the header and turns updateHeader into a
     * no-op.
     */
    public void setPinnedHeaderView(View tilteView) {
        this.pinnedHeader = tilteView;

        // Disable vertical fading when the pinned header is present
        if (pinnedHeader != null) {
            // With length 0 no fading edge is drawn at the top, where the header sits.
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    public View getPinnedHeaderView() {
        return pinnedHeader;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The adapter must implement GroupController or this cast throws ClassCastException; a
        // null adapter leaves groupController null, which updateHeader checks for.
        groupController = (GroupController) adapter;
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // Same contract as the ListAdapter overload: the expandable adapter must also be a
        // GroupController.
        groupController = (GroupController) adapter;
    }

    /* ---------- Layout & drawing code ---------- */

    private int headerWidth, headerHeight, headerPadding;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (pinnedHeader != null) {
            // The header is not a child of the list, so it is measured here with the list's own
            // specs; headerWidth and headerHeight then serve as its layout size and as the touch
            // rectangle.
            measureChild(pinnedHeader, widthMeasureSpec, heightMeasureSpec);
            headerWidth = pinnedHeader.getMeasuredWidth();
            headerHeight = pinnedHeader.getMeasuredHeight();

        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getExpandableListAdapter() == null) {
            // Nothing to lay out without an adapter
            return;
        }

        super.onLayout(changed, l, t, r, b);

        if (pinnedHeader != null) {
            int y = 0;
            // updateHeader may lay the header out at a negative top when it is being pushed up,
            // but the call below always places it at y 0 again.
            updateHeader(getFirstVisiblePosition());
            pinnedHeader.layout(0, y, headerWidth, y + headerHeight);
        }
    }

    /**
     * Call this method to refresh pinned group view with new data.
     * You should (almost) always call this method if your groups are expandable.
     * @param firstVisibleGroupPos
     */
    public void updateHeader(int firstVisibleGroupPos) {
        if (groupController == null || pinnedHeader == null) {
            return;
        }

        // Maps the flat position of the first visible row to its group; e.g. with group 0 expanded
        // to 3 children, flat position 2 is group 0 and flat position 4 is group 1.
        int group = getPackedPositionGroup(getExpandableListPosition(firstVisibleGroupPos));

        // What's the next group?
        int nextFlat;
        boolean outOfLevel = false;
        // nextFlat becomes the flat position of the following group's header row, or -1 when the
        // current group is the last one.
        if (group + 1 < groupController.getGroupCount()) {
            long next = getPackedPositionForGroup(group + 1);
            nextFlat = getFlatListPosition(next);
        } else {
            nextFlat = -1;
        }

        // 0: header hidden, 1: header pinned at the top, 2: header pushed up by the next group
        int loc = groupController.getChildPosition(group + 1, firstVisibleGroupPos);
        // A push-up is only kept when the next group's header is the row right after the first
        // visible one; e.g. first visible 2 with the next header at 4 forces case 1, while first
        // visible 3 with the next header at 4 keeps case 2.
        if (nextFlat != firstVisibleGroupPos + 1 && loc == 2) {
            outOfLevel = true;
        }
        // A loc outside 0 to 2 matches no case and leaves headerVisible as it was, apart from the
        // group check after the switch.
        switch (outOfLevel ? 1 : loc) {
            case 0: {
                headerVisible = false;
                break;
            }

            case 1: {
                configureHeader(pinnedHeader, group, 255);
                // The header is laid out again only when it has moved away from the top, so
                // repeated calls while pinned do not relayout it.
                if (pinnedHeader.getTop() != 0) {
                    pinnedHeader.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;
            }

            case 2: {
                View firstView = getChildAt(0);
                // With no child views to measure against, the header is simply pinned at the top.
                if (null == firstView) {
                    if (pinnedHeader.getTop() != 0) {
                        pinnedHeader.layout(0, 0, headerWidth, headerHeight);
                    }
                    headerVisible = true;
                    break;
                }
                // Case 2 survives only when the next group's header is the second visible row, so
                // the first row's bottom edge is about where that incoming header begins.
                int bottom = firstView.getBottom();
                // This local shadows the field: offset and alpha use the header's laid-out height,
                // while the layout call below uses the measured field value.
                int headerHeight = pinnedHeader.getHeight();
                int y;
                int alpha;
                // Example: header height 60 and first row bottom 30 give y = -30 and alpha = 255 *
                // 30 / 60 = 127, so the header slides up and fades; once bottom reaches 60 it sits
                // at 0 fully opaque.
                if (bottom < headerHeight) {
                    y = (bottom - headerHeight);
                    alpha = 255 * (headerHeight + y) / headerHeight;
                } else {
                    y = 0;
                    alpha = 255;
                }
                configureHeader(pinnedHeader, group, alpha);
                if (pinnedHeader.getTop() != y) {
                    pinnedHeader.layout(0, y, headerWidth, this.headerHeight + y);
                }
                headerVisible = true;
                break;
            }
        }
        // A negative group, as for a position that maps to no group, hides the header whatever the
        // switch chose.
        headerVisible &= group >= 0;
    }

    /**
     * Binds the group's data into the header through the controller, then measures it at the
     * list's inner width exactly, with a height spec rebuilt from the header's layout params
     * height.
     */
    private void configureHeader(View header, int group, int alpha) {
        if (groupController != null) {
            groupController.bindGroupView(pinnedHeader, group);
            ViewGroup.LayoutParams params = pinnedHeader.getLayoutParams();
            int heightMode = MeasureSpec.getMode(params.height);
            int heightSize = MeasureSpec.getSize(params.height);
            int widthMeasureSpec = MeasureSpec.makeMeasureSpec(getWidth() - getListPaddingLeft()
                    - getListPaddingRight(), MeasureSpec.EXACTLY);

            int heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
            pinnedHeader.requestLayout();
            pinnedHeader.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            // Rows are drawn first so the header lands on top of them; any exception while drawing
            // is printed and swallowed rather than propagated.
            super.dispatchDraw(canvas);
            if (headerVisible) {
                drawChild(canvas, pinnedHeader, getDrawingTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Header taps and over-scroll handling apply only while the header is shown; otherwise
        // events go straight to the list.
        if (headerVisible) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    if (ev.getPointerCount() == 1) {
                        downX = ev.getX();
                        downY = ev.getY();

                        // A down inside the header's rectangle, measured from the view's top-left,
                        // is consumed so the rows beneath do not react; e.g. a 720x96 header takes
                        // downs with x <= 720 and y <= 96.
                        if (downX <= headerWidth && downY <= headerHeight) {
                            return true;
                        }
                    }
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    if (ev.getPointerCount() == 1) {
                        float upX = ev.getX();
                        float upY = ev.getY();

                        float deltaX = Math.abs(upX - downX);
                        float deltaY = Math.abs(upY - downY);

                        // A tap counts as a header tap only when both the release position and the
                        // movement stay within headerWidth horizontally and headerHeight
                        // vertically.
                        if (upX <= headerWidth && upY <= headerHeight
                                && deltaX <= headerWidth && deltaY <= headerHeight) {
                            if (pinnedHeader != null) {
                                // A header tap asks the controller to refresh, and the helper
                                // still receives the up event before it is consumed.
                                groupController.refresh();
                            }
                            touchHelper.onTouchUp(ev);
                            return true;
                        }
                    }

                    // If the helper reports that it handled the up, the list never sees it.
                    if (touchHelper.onTouchUp(ev)) {
                        return true;
                    }

                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    if (touchHelper.onTouchMove(ev)) {
                        return true;
                    }
                    break;
                }
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (ev.getPointerCount() == 1) {
                    downX = ev.getX();
                    downY = ev.getY();

                    // Unlike onTouchEvent, this test runs whether or not the header is visible;
                    // returning true routes the rest of the gesture to onTouchEvent instead of the
                    // child rows.
                    if (downX <= headerWidth && downY <= headerHeight) {
                        result = true;
                        break;
                    }
                }

                // There is no break after this block: the down reaches the helper and then falls
                // through to the default branch, so the list's own intercept logic also runs.
                touchHelper.onTouchDown(ev);
            }

            default:
                result = super.onInterceptTouchEvent(ev);
        }

        return result;
    }

    private boolean dispatchEnabled = true;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = true;
        try {
            // Move events are dropped while dispatchEnabled is false, and are still reported as
            // handled.
            if ((ev.getAction() != MotionEvent.ACTION_MOVE) || dispatchEnabled) {
                result = super.dispatchTouchEvent(ev);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            result = true;
        }

        return result;
    }
}
