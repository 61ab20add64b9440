/*
 * Binds the owning activity's historyItems to call-list rows that show each item's name and
 * formatted time. Every bind reads the activity's editMode. In edit mode the checkbox shows the
 * item's selected state and the row gets a selectable background. Outside edit mode the checkbox
 * is removed from the layout and the background is plain white.
 */
package com.evsavel.duprivacylock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.evsavel.duprivacylock.applist.TimeFormatter;

class BlockHistoryAdapter extends BaseAdapter {
	final BlockHistoryActivity activity;
	private Context context;

	public BlockHistoryAdapter(BlockHistoryActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}

	@Override
	public int getCount() {
		return activity.historyItems.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.historyItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		BlockHistoryViewHolder holder = null;
		// Only new rows inflate the layout and look up their views; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.rensaza_call_list_item, null);
			holder = new BlockHistoryViewHolder(activity);
			holder.bodyView = (TextView) convertView
					.findViewById(R.id.body);
			holder.numberView = (TextView) convertView
					.findViewById(R.id.number);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			convertView.setTag(holder);
		} else {
			holder = (BlockHistoryViewHolder) convertView
					.getTag();
		}

		String name = null;
		if (null != name && name.length() > 0) {
			holder.numberView.setText(name);
		} else {
			holder.numberView.setText(activity.historyItems
					.get(position).getName());
		}
		// The long time is boxed into a Long and formatted with the shared date-time format from
		// TimeFormatter.
		holder.bodyView.setText(TimeFormatter.getDateTimeFormat().format(
				Long.valueOf(activity.historyItems.get(position).getTime())));

		// Setting the checked state on every bind in edit mode keeps a recycled row from showing
		// another item's check. GONE outside edit mode also frees the checkbox's space.
		if (activity.editMode) {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setChecked(activity.historyItems.get(
					position).isSelected());
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}
		
		if (activity.editMode) {
			convertView.setBackgroundResource(R.drawable.whothat_item_background);
		} else {
			convertView.setBackgroundResource(R.color.white);
		}

		return convertView;
	}

}
