package com.duapps.search.internal.buzz;

import android.widget.TextView;

import java.util.List;

/**
 * <p>
 * Callback to handle buzz data retrieved from buzz servers.
 * </p>
 * Buzz servers include Yahoo Trending, Mobitech and the hot word server.
 */
public interface BuzzListener {

	/**
	 * Invoked when buzz data is delivered succesfully. Buzz manager can
	 * continue to delievr views.
	 * 
	 * @param views
	 *            the list of views to display in Buzz board
	 */
	void onSuccess(List<TextView> views);

	/**
	 * Invoked when buzz data is delivered failed. Buzz manager can continue or
	 * not depending on errors.
	 * 
	 * @param errorCode
	 *            the error code occurred during the buzz data retrieval
	 *            process.
	 */
	void onFailure(int errorCode);
}
