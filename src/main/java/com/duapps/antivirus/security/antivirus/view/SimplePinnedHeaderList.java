/*
 * A pinned-header expandable list that wires itself up after inflation: it consumes group clicks,
 * so tapping a group does not expand or collapse it, and it calls updateHeader on each scroll so
 * the header follows the first visible group. Its pinned header is a view built from group 0 when
 * an adapter with at least one group is set.
 */
package com.duapps.antivirus.security.antivirus.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.daldato.library.util.DensityUtils;

public class SimplePinnedHeaderList extends PinnedHeaderExpandableListView implements
        AbsListView.OnScrollListener, ExpandableListView.OnGroupClickListener {

    public SimplePinnedHeaderList(Context context) {
        super(context);
    }

    public SimplePinnedHeaderList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimplePinnedHeaderList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setOnGroupClickListener(this);
        setOnScrollListener(this);
        setVerticalFadingEdgeEnabled(true);
        // setPinnedHeaderView later sets the fading edge length to 0, so this 38 dp fade remains
        // only while no header has been set.
        setFadingEdgeLength(DensityUtils.dpToPx(38));

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            setOverScrollMode(OVER_SCROLL_NEVER);
        }

    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // The adapter must be a BaseExpandableListAdapter here and a GroupController for the
        // parent; an adapter with no groups gets no header.
        BaseExpandableListAdapter listAdapter = (BaseExpandableListAdapter) adapter;
        if (listAdapter != null && listAdapter.getGroupCount() > 0) {
            View groupView = listAdapter.getGroupView(0, true, null, this);
            setPinnedHeaderView(groupView);
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view != null) {
            updateHeader(firstVisibleItem);
        }
    }
}
