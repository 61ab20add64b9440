/*
 * An ExpandableListView that sizes itself to its content. It is its own expand and collapse
 * listener, setting an explicit height on expand and WRAP_CONTENT on collapse. Row heights come
 * from a dimension resource and from measuring an inflated child layout once in the constructor.
 */
package com.duapps.antivirus.trash.view.trash;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.duapps.antivirus.R;

/**
 * 封装清理页面的列表视图
 */
class TrashExpandableListView extends ExpandableListView implements ExpandableListView.OnGroupCollapseListener,
		ExpandableListView.OnGroupExpandListener {

	private final int itemHeight;
	private final int childHeight;
	private final int dividerHeight;

	TrashExpandableListView(Context context) {
		super(context, null, R.style.MyWidget_ExpandableListView_ForTrashClean);

		// transparent selector
		setSelector(android.R.color.transparent);

		// get item height
		itemHeight = context.getResources().getDimensionPixelSize(R.dimen.list_item_height_second);
		dividerHeight = context.getResources().getDimensionPixelSize(
				R.dimen.trash_clean_list_divider_height);

		// measure(0, 0) passes UNSPECIFIED specs, which gives the child layout's natural height.
		View view = LayoutInflater.from(context).inflate(R.layout.trash_clean_child_item, null);
		// measure child height
		view.measure(0, 0);
		childHeight = view.getMeasuredHeight();

		// Registering itself as the listener makes every expand and collapse adjust the height.
		setOnGroupCollapseListener(this);
		setOnGroupExpandListener(this);
	}

	/**
	 * Below API 8 this also clears the group's expanded flag, and then the height is reset to
	 * WRAP_CONTENT.
	 */
	@Override
	public void onGroupCollapse(int groupPosition) {
		// refresh Group state
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			TrashGroupAdapter adapter = (TrashGroupAdapter)getExpandableListAdapter();
			TrashCategory group = adapter.getGroups().get(groupPosition);
			if (group instanceof ExpandableTrashGroup) {
				((ExpandableTrashGroup) group).expanded = false;
			}
		}

		// change listview layout params
		ViewGroup.LayoutParams p = getLayoutParams();
		// If there are no layout params yet, a match-parent, wrap-content set is created.
		if (p == null) {
			p = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		p.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		setLayoutParams(p);
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		TrashGroupAdapter adapter = ((TrashGroupAdapter)getExpandableListAdapter());
		// The height always uses group 0's child count, whichever groupPosition was expanded.
		TrashCategory group = adapter.getGroups().get(0);
		int count = group.getChildren().size();

		// change listview layout params
		ViewGroup.LayoutParams p = getLayoutParams();
		if (p == null) {
			p = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// For example, an itemHeight of 60 px and three children of 48 px give 60 + 144 = 204 px.
		p.height = itemHeight + count * childHeight;
		setLayoutParams(p);
	}

}
