/*
 * An expandable list that, after inflation, registers itself as its own group click listener and
 * returns true for every group click, so tapping a group header neither expands nor collapses it;
 * groups change state only through calls such as expandGroup.
 */
package com.duapps.antivirus.security.antivirus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

public class ResultPageGroupListView extends ExpandableListView implements ExpandableListView.OnGroupClickListener {
    public ResultPageGroupListView(Context context) {
        super(context);
    }

    public ResultPageGroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResultPageGroupListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setOnGroupClickListener(this);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
