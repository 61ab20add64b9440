package com.evsavel.duprivacylock.fileencrypt;

import java.util.ArrayList;

public class MediaGroup {
	public MediaGroup(MediaList owner) {
		this.owner = owner;
	}

	final MediaList owner;
	String dateLabel;
	public int itemCount;
	public ArrayList<MediaItem> items;
	public int seqNumber;

	/**
	 * Gets the item at the given position.
	 * @param pos Item position
	 * @return The item
	 */
	public MediaItem getItem(int pos) {
		if (items == null) {
			// Lazy loading; afterwards items must be non-null, or size() throws.
			owner.loadGroup(this);
		}

		// An out-of-range position gives null rather than throwing.
		return pos < items.size() ? items.get(pos) : null;
	}
}
