package com.evsavel.duprivacylock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duapps.antivirus.R;

/**
 * Adapter over the owning activity's blackList; row positions double as item ids.
 */
class BlackListAdapter extends BaseAdapter {
	final BlackListActivity activity;
	private Context context;

	public BlackListAdapter(BlackListActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}

	@Override
	public int getCount() {
		return activity.blackList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.blackList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses the row view via its tag so findViewById runs only when a new row is inflated.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		BlackListViewHolder localViewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.rensaza_black_list_item, null);
			localViewHolder = new BlackListViewHolder(activity);
			localViewHolder.bodyView = (TextView) convertView
					.findViewById(R.id.body);
			localViewHolder.numberView = (TextView) convertView
					.findViewById(R.id.number);
			localViewHolder.checkBox = (ImageView) convertView.findViewById(R.id.checkbox);
			localViewHolder.modelLayout=(RelativeLayout) convertView.findViewById(R.id.model1);
			localViewHolder.modelView=(TextView) convertView.findViewById(R.id.model2);
			convertView.setTag(localViewHolder);
		} else {
			localViewHolder = (BlackListViewHolder) convertView
					.getTag();
		}
		
		// Entries with a non-empty number show number and name in one layout; otherwise only the
		// name is shown in the alternate view.
		if((activity.blackList.get(position).getNumber()!=null)
				&&(activity.blackList.get(position).getNumber().length()>0)){
			localViewHolder.numberView.setText(activity.blackList
					.get(position).getNumber());
			localViewHolder.bodyView.setText(activity.blackList
					.get(position).getName());
			localViewHolder.modelView.setVisibility(View.INVISIBLE);
			localViewHolder.modelLayout.setVisibility(View.VISIBLE);
		}else{
			localViewHolder.modelView.setText(activity.blackList
					.get(position).getName());
			localViewHolder.modelLayout.setVisibility(View.INVISIBLE);
			localViewHolder.modelView.setVisibility(View.VISIBLE);
		}
		
		localViewHolder.checkBox.setVisibility(View.VISIBLE);
		
		// The listener captures this call's position, so a recycled row is rebound on every
		// getView call.
		localViewHolder.checkBox.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				activity.blackList.get(position).setSelected(!activity.blackList.get(position).isSelected());
				activity.adapter.notifyDataSetChanged();
				activity.showRemoveDialog(position);
			}
		});
		
		if(!activity.blackList.get(position).isSelected()){
			localViewHolder.checkBox.setBackgroundResource(R.drawable.delete_icon_in_black_normal);
		}else{
			localViewHolder.checkBox.setBackgroundResource(R.drawable.delete_icon_in_black_pressed);
		}

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (activity.blackList.size() > 0) {
			activity.updateEmptyState(false);
		} else {
			activity.updateEmptyState(true);
		}
	}

}
