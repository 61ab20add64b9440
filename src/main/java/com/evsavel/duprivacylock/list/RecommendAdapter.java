/*
 * Supplies rows for LockRecommendActivity's apps list, each showing the app icon, label and a lock
 * checkbox. Rows are recycled through a RecommendViewHolder kept as the tag of both the row and
 * its checkbox. getView rewrites the holder's position and packageName on every bind, so
 * CheckListener, which reads the holder from the checkbox tag, acts on the app now shown rather
 * than the one the row was first built for.
 */
package com.evsavel.duprivacylock.list;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.apps.AppManager;
import com.evsavel.duprivacylock.obj.AppInfo;

class RecommendAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	final LockRecommendActivity activity;

	public RecommendAdapter(LockRecommendActivity parent, Context context,
			Handler handler) {
		activity = parent;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return activity.apps.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end give null instead of throwing; getView casts and reads the
		// result, so it needs a position below getCount.
		return position < activity.apps.size() ? (Object) (activity.apps
				.get(position)) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecommendViewHolder holder = null;
		if (convertView == null) {
			holder = new RecommendViewHolder(activity);
			convertView = inflater.inflate(R.layout.lock_encry_recommend_item,
					null);
			holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.app_name);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.app_lock_check);
			// One listener is created per inflated row and stays with that row through recycling.
			holder.checkBox.setOnClickListener(new CheckListener(this));

			convertView.setTag(holder);
			holder.checkBox.setTag(holder);
		} else {
			holder = (RecommendViewHolder) convertView.getTag();
		}

		holder.position = position;
		holder.packageName = ((AppInfo) getItem(position)).packageName;

		try {
			// A package that cannot be resolved clears the icon so a recycled row shows none.
			holder.icon.setImageDrawable(AppManager.getInstalledApp(holder.packageName).getIcon());
		} catch (PackageManager.NameNotFoundException e) {
			holder.icon.setImageDrawable(null);
			e.printStackTrace();
		}

		holder.nameView.setText(String
				.valueOf(((AppInfo) getItem(position)).label));
		// A lock state of 1 means the app is left unchecked.
		if (((AppInfo) getItem(position)).lockState == 1) {
			holder.checkBox.setChecked(false);
		} else {
			holder.checkBox.setChecked(true);
		}

		return convertView;
	}
}
