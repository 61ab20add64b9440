package com.duapps.search.internal.buzz;

import android.content.Context;
import android.widget.TextView;

import java.util.List;

public abstract class BuzzManager {

	/* Context */
	protected Context context;

	/* Current keyword */
	protected String keyword;

	/**
	 * Each manager starts with a no-op listener so callbacks before setListener never hit null.
	 */
	BuzzListener defaultListener = new DefaultBuzzListener(this);

	/* Listener receiving the results of this manager. */
	public BuzzListener listener = defaultListener;

	/**
	 * Construct {@link BuzzManager}.
	 *
	 * @param context context
	 * @param keyword current keyword
	 */
	public BuzzManager(Context context,
					   String keyword) {
		// Stores the application context so long-lived managers do not hold on to an Activity.
		this.context = context.getApplicationContext();
		this.keyword = keyword;
	}

	/**
	 * Set {@link BuzzListener} to manager
	 * @param listener listener for manager
	 */
	public void setListener(BuzzListener listener) {
		// A null listener here makes later callbacks throw; restore defaultListener instead.
		this.listener = listener;
	}

	/**
	 * Set current keyword to manager
	 * @param keyword current keyword
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * Load data for buzz manager.
	 */
	public abstract void load();

	/**
	 * Retrieve data set from buzz manager.
	 */
	public abstract List<TextView> getViews();

	/**
	 * Retrieve data count which can show in the board  from buzz manager.
	 */
	public abstract int getCount();

	/**
	 * Check if the data loaded is fresh.
	 */
	public abstract boolean isFresh();

	/**
	 * BuzzManager clear cache data
	 */
	public void clearCache() {
	}

	/**
	 * Reset the manager.
	 */
	public abstract void reset();

}
