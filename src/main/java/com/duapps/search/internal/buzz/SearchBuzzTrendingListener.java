package com.duapps.search.internal.buzz;

import android.os.SystemClock;
import android.widget.TextView;

import com.duapps.ad.base.LogHelper;
import com.duapps.search.internal.stats.SearchReporter;

import java.util.ArrayList;

/**
 * Callback of buzz manager during loading Yahoo trending content. When success, data is cached, then delivered to
 * managers for view displays. Otherwise go on loading next time.
 */
class SearchBuzzTrendingListener implements com.yahoo.search.android.trending.view.TrendingViewListener {

	final SearchBuzzManager manager;

	SearchBuzzTrendingListener(SearchBuzzManager manager) {
		this.manager = manager;
	}

	@Override
	public void onTrendingViewReady(ArrayList<TextView> trendingViews) {
		// Cleared first so a listener callback may start another load.
		manager.loading = false;

		// Replaces, not appends to, the previous result.
		if (manager.views.size() > 0) {
			manager.clearCache();
			manager.views.clear();// drop the views cached by the previous load
		}

		LogHelper.d("SearchBuzzManager", "SearchBuzz " + "onTrendingViewReady()");

		// Holds the list lock so readers iterating the synchronized list never see a partial add.
		synchronized (manager.views) {
			manager.views.addAll(trendingViews);
		}
		manager.lastFillTime = System.currentTimeMillis();
		// Passes the live cached list itself, so later reloads change what the listener holds.
		manager.listener.onSuccess(manager.views);

		long cost = SystemClock.elapsedRealtime() - manager.startTime;
		SearchReporter.getInstance(manager.context).reportBuzzRequest(200, cost, "Yahoo_" + manager.keyword);
	}

	@Override
	public void onTrendingViewError(int errorCode, String errorMessage) {
		// Unlike the success path, loading is cleared only after the listener runs and cached
		// views are kept.
		manager.listener.onFailure(errorCode);

		manager.loading = false;
		LogHelper.d("SearchBuzzManager", "error: " + errorMessage);

		long cost = SystemClock.elapsedRealtime() - manager.startTime;
		SearchReporter.getInstance(manager.context).reportBuzzRequest(errorCode, cost, "Yahoo_" + manager.keyword);
	}

}
