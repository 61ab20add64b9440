/*
 * Handles a tap on a row's lock checkbox: the holder stored in the checkbox tag gives the row,
 * whose lockState becomes 0 when checked and 1 otherwise, and LockRecommendActivity.selectedCount
 * follows.
 */
package com.evsavel.duprivacylock.list;

import android.view.View;
import android.widget.CheckBox;

import com.evsavel.duprivacylock.obj.AppInfo;

class CheckListener implements View.OnClickListener {
	final RecommendAdapter adapter;

	CheckListener(RecommendAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		CheckBox cb = (CheckBox) v;
		RecommendViewHolder holder = (RecommendViewHolder) cb.getTag();
		AppInfo app = (AppInfo) adapter.getItem(holder.position);
		app.lockState = cb.isChecked() ? 0 : 1;
		// Other contacts entries follow the toggled one.
		if (holder.packageName.equalsIgnoreCase("com.android.contacts")) {
			int size = adapter.activity.apps.size();
			for (int i = 0; i < size; i++) {
				AppInfo tApp = adapter.activity.apps.get(i);
				// Skipping is by label, so entries sharing the tapped app's label stay untouched,
				// while each other contacts entry takes the new state and moves the count too.
				if (tApp.label.equals(app.label))
					continue;
				if (tApp.packageName
						.equalsIgnoreCase("com.android.contacts")) {
					if (cb.isChecked()) {
						tApp.lockState = 0;
						LockRecommendActivity.selectedCount++;
					} else {
						tApp.lockState = 1;
						LockRecommendActivity.selectedCount--;
					}
				}
			}
		}
		if (cb.isChecked()) {
			LockRecommendActivity.selectedCount++;
		} else {
			LockRecommendActivity.selectedCount--;
		}
		adapter.activity.updateProtectButton();

		if (holder.packageName.equalsIgnoreCase("com.android.contacts")) {
			// Only the contacts case changes rows besides the tapped one, so only it redraws the
			// whole list.
			adapter.activity.adapter.notifyDataSetChanged();
		}
	}
}
