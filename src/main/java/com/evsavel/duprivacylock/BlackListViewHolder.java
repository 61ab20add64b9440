/*
 * Caches the views of one black list row, along with the owning activity, so a recycled row need
 * not look them up again.
 */
package com.evsavel.duprivacylock;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class BlackListViewHolder {
	TextView numberView;
	TextView bodyView;
	ImageView checkBox;
	RelativeLayout modelLayout;
	TextView modelView;
	final BlackListActivity activity;

	BlackListViewHolder(BlackListActivity activity) {
		this.activity = activity;
	}

}
