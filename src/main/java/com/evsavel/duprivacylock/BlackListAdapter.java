/*
 * Binds the owning activity's blackList entries to list rows, reading that field directly on every
 * call. A row shows a number and a name when the entry has a number, or only the name in a
 * separate view when it has none. Tapping a row's delete icon toggles the entry's selected flag,
 * redraws the list and asks the activity to show its remove dialog for that position.
 * notifyDataSetChanged also tells the activity whether the list has become empty.
 */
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
		// The position doubles as the id, so an entry's id shifts when entries before it are
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		BlackListViewHolder holder = null;
		// Only new rows are inflated and have their views looked up; recycled rows reuse the
		// holder stored in their tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.rensaza_black_list_item, null);
			holder = new BlackListViewHolder(activity);
			holder.bodyView = (TextView) convertView
					.findViewById(R.id.body);
			holder.numberView = (TextView) convertView
					.findViewById(R.id.number);
			holder.checkBox = (ImageView) convertView.findViewById(R.id.checkbox);
			holder.modelLayout=(RelativeLayout) convertView.findViewById(R.id.model1);
			holder.modelView=(TextView) convertView.findViewById(R.id.model2);
			convertView.setTag(holder);
		} else {
			holder = (BlackListViewHolder) convertView
					.getTag();
		}
		
		// A non-null, non-empty number selects the number-and-name layout, and a null or empty
		// number shows the name alone in modelView. Each branch sets both views' visibility, so a
		// recycled row never keeps the other layout visible.
		if((activity.blackList.get(position).getNumber()!=null)
				&&(activity.blackList.get(position).getNumber().length()>0)){
			holder.numberView.setText(activity.blackList
					.get(position).getNumber());
			holder.bodyView.setText(activity.blackList
					.get(position).getName());
			holder.modelView.setVisibility(View.INVISIBLE);
			holder.modelLayout.setVisibility(View.VISIBLE);
		}else{
			holder.modelView.setText(activity.blackList
					.get(position).getName());
			holder.modelLayout.setVisibility(View.INVISIBLE);
			holder.modelView.setVisibility(View.VISIBLE);
		}
		
		holder.checkBox.setVisibility(View.VISIBLE);
		
		// A new listener is attached on each bind and captures this row's position, so a recycled
		// view always acts on the entry it currently shows.
		holder.checkBox.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				activity.blackList.get(position).setSelected(!activity.blackList.get(position).isSelected());
				activity.adapter.notifyDataSetChanged();
				activity.showRemoveDialog(position);
			}
		});
		
		// A selected entry gets the pressed delete icon, and an unselected one gets the normal
		// icon.
		if(!activity.blackList.get(position).isSelected()){
			holder.checkBox.setBackgroundResource(R.drawable.delete_icon_in_black_normal);
		}else{
			holder.checkBox.setBackgroundResource(R.drawable.delete_icon_in_black_pressed);
		}

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Runs after the base class has notified observers and passes true to updateEmptyState
		// when no entries remain, for example a size of 0.
		if (activity.blackList.size() > 0) {
			activity.updateEmptyState(false);
		} else {
			activity.updateEmptyState(true);
		}
	}

}
