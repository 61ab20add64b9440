/*
 * Caches the name, time and checkbox views of one block history row, for reuse when the row is
 * recycled.
 */
package com.evsavel.duprivacylock;

import android.widget.CheckBox;
import android.widget.TextView;

class BlockHistoryViewHolder {
	TextView numberView;
	TextView bodyView;
	CheckBox checkBox;
	final BlockHistoryActivity activity;

	BlockHistoryViewHolder(BlockHistoryActivity activity) {
		this.activity = activity;
	}

}
