/*
 * Adapts a list of trash categories to the nested TrashExpandableListView, using the second-level
 * row layout for groups and a single child row type. Group rows show a divider unless dividers are
 * hidden, an arrow only while expanded, and an up or down indicator when the group has children. A
 * data-set observer re-runs the list view's expand handler for group 0, so its height follows the
 * child count. notifyDataSetChanged is routed to the base adapter's refreshItems.
 */
package com.duapps.antivirus.trash.view.trash;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.duapps.antivirus.R;

import java.util.List;

/**
 * 实现缓存垃圾分组的 Adapter
 */
public class TrashExpandableAdapter extends TrashGroupAdapter {
	/**
	 * When true, getGroupView hides the divider after first making it visible.
	 */
	private boolean hideDividers = false;

	final TrashExpandableListView listView;

	public void setHideDividers(boolean hide) {
		hideDividers = hide;
	}

	TrashExpandableAdapter(Context context, List<TrashCategory> groups,
			TrashChangeListener changeListener, TrashGroupAdapter parent,
			final TrashExpandableListView listView) {
		super(context, groups, changeListener, parent, null, listView);
		this.groupLayout = R.layout.trash_clean_second_level_item;
		this.childLayout = R.layout.trash_clean_child_item;
		this.listView = listView;

		// On data changes, the list view height is recomputed if group 0 is open.
		registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				if (listView.isGroupExpanded(0)) {
					listView.onGroupExpand(0);
				}
			}
		});
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public int getChildTypeCount() {
		return 1;
	}

	@Override
	TrashViewHolder createViewHolder(View view) {
		TrashViewHolder viewHolder = super.createViewHolder(view);
		// Adds the expand indicator that getGroupView toggles.
		viewHolder.indicator = (ImageView) view.findViewById(R.id.indicator);
		return viewHolder;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		View convertViewRet = super.getGroupView(groupPosition, isExpanded, convertView, parent);
		TrashViewHolder viewHolder = (TrashViewHolder) convertViewRet.getTag();

		viewHolder.divider.setVisibility(View.VISIBLE);
		viewHolder.arrow.setVisibility(View.GONE);
		// The arrow is shown only for an expanded group, overriding the GONE set just above.
		if (listView.isGroupExpanded(groupPosition)) {
			viewHolder.arrow.setVisibility(View.VISIBLE);
		} else {
			viewHolder.arrow.setVisibility(View.GONE);
		}

		if (hideDividers) {
			viewHolder.divider.setVisibility(View.GONE);
		}

		if (groupLayout == R.layout.trash_clean_second_level_item) {
			TrashCategory group = groups.get(groupPosition);
			List<TrashNode> children = group.getChildren();
			// Groups without children keep layout space for the indicator but hide it with
			// INVISIBLE.
			if (children != null && !children.isEmpty()) {
				viewHolder.indicator.setVisibility(View.VISIBLE);

				if (group instanceof ExpandableTrashGroup) {
					Drawable indicator;
					// The up indicator needs both the model's expanded flag and the list view's
					// own expanded state; otherwise the down indicator is shown.
					if (((ExpandableTrashGroup) group).expanded && listView.isGroupExpanded(groupPosition)) {
						indicator = context.getResources().getDrawable(R.drawable.list_indicator_up);
					} else {
						indicator = context.getResources().getDrawable(R.drawable.list_indicator_down);
					}
					viewHolder.indicator.setImageDrawable(indicator);
				}
			} else {
				viewHolder.indicator.setVisibility(View.INVISIBLE);
			}
		}

		return convertViewRet;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		return buildChildView(groupPosition, childPosition, isLastChild, convertView, parent);
	}

	@Override
	public void notifyDataSetChanged() {
		super.refreshItems();
	}

}
