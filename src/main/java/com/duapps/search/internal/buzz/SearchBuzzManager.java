package com.duapps.search.internal.buzz;

import com.duapps.search.R;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.TextView;

import com.duapps.ad.base.LogHelper;
import com.duapps.search.internal.config.SearchUrlUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Buzz manager who is responsible for trends communication with yahoo.
 *
 * <p>
 * Notice: SearchBuzzManager only caches views in memory, and the cache is considered fresh for 30 minutes.
 * </p>
 */
public class SearchBuzzManager extends BuzzManager {

	/* Single cache which records view */
	List<TextView> views = Collections.synchronizedList(new ArrayList<TextView>());

	/* Number of trending items requested from Yahoo-SDK */
	private int itemCount = 10;

	/* Listener to listen callback from Yahoo-SDK */
	private com.yahoo.search.android.trending.view.TrendingViewListener trendingListener;

	/* Yahoo-SDK specific calling entry */
	private com.yahoo.search.android.trending.view.TrendingViewLoader trendingView;

	/* Mark this request has started, even if it's not accepted by server yet */
	boolean loading = false;

	/* Record request start time and last fill time.*/
	long startTime;
	long lastFillTime;

	/**
	 * Construct SearchBuzzManager
	 *
	 * @param context context
	 * @param keyword entered keyword
	 */
	public SearchBuzzManager(Context context, String keyword) {
		super(context, keyword);
		trendingView = new com.yahoo.search.android.trending.view.TrendingViewLoader();
		trendingListener = new SearchBuzzTrendingListener(this);
	}
	
	@Override
	public void load() {
		if (loading) {
			// already started, to avoid double loading
			return;
		}
		// A cached result is reused for 30 minutes and never refetched even with a new keyword.
		if (isFresh() && views.size() != 0) {
			LogHelper.d("SearchBuzzManager", "Already filled  ");
		} else {

			String appId = SearchUrlUtil.getSearchBuzzAppId(context.getApplicationContext());

			// Without an app id no request is made and loading stays false.
			if (TextUtils.isEmpty(appId)) {
				LogHelper.d("SearchBuzzManager", "No SearchBuzz AppId ");
				return;
			}

			// Set only once a request will actually go out.
			loading = true;
			LogHelper.d("SearchBuzzManager", "SearchBuzz init()");

			startTime = SystemClock.elapsedRealtime();

			com.yahoo.search.android.trending.view.TrendingViewLoader trendingView = this.trendingView;
			com.yahoo.search.android.trending.b.TrendingSettings builder = new com.yahoo.search.android.trending.b.TrendingSettings(appId, "default");
			// Requests itemCount items, 10 by default.
			builder.setCount(itemCount);
			int iconSize = context.getResources().getDimensionPixelOffset(R.dimen.yahoo_search_buzz_icon_size);
			// A square icon sized from the buzz icon dimension.
			builder.setIconSize(iconSize, iconSize);

			builder.setKeyword(keyword);
			trendingView.load(context, trendingListener, builder.build());
		}
	}

	@Override
	public List getViews() {
		// Returns null instead of an empty list when nothing is cached.
		if (views.size() > 0) {
			return views;
		} else {
			return null;
		}
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isFresh() {
		// lastFillTime starts at 0, so a new manager is never fresh until the first fill.
		return System.currentTimeMillis() - lastFillTime < 30 * 60 * 1000;
	}

	@Override
	public void reset() {
		clearCache();
	}

}
