package com.duapps.search.internal.buzz;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.duapps.ad.base.ToolboxThreadPool;
import com.duapps.search.internal.util.AdIdCache;
import com.duapps.search.internal.util.BuzzPrefs;
import com.duapps.search.internal.util.CommonUtils;
import com.duapps.search.internal.util.DebugLog;
import com.duapps.search.internal.util.SearchPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Buzz manager who is responsible for trends communication with mobitech.
 */
public class MobiBuzzManager extends BuzzManager {

	/* Mark this request has started, even if it's not accepted by server yet */
	boolean loading = false;
	
	public MobiBuzzManager(Context context, String keyword) {
		super(context, keyword);
	}

	@Override
	public void load() {
		// Unlike HotWordsManager, the network state is not checked before starting.
		if (!loading) {
			if (DebugLog.debugEnabled) {
				DebugLog.logDebug("MobiBuzzManager", "MobiBuzz preLoad");
			}
			/* base request url */
			String requestUrl = SearchPrefs.getString(context, "trends_url", "http://trends.mobitech-search.xyz/v1/trends/YOUR_PARTNER_ID?");
			// The query string begins after the trailing "?" in the base URL.
			requestUrl = appendUserParams(requestUrl);// append the user parameters to request url.
			
			// Set before submitting the task; the fetch task clears it when it finishes.
			loading = true;

			/* create network loader to try loading */
			MobiBuzzFetchTask buzzTask = new MobiBuzzFetchTask(this, requestUrl);
			ToolboxThreadPool.getInstance().execute(buzzTask);
		}
	}

	@Override
	public List<TextView> getViews() {
		List<String> keywords = BuzzPrefs.getInstance(context).getKeywords();
		// Both cached lists must be non-empty, or null is returned instead of an empty list.
		if (keywords != null && !keywords.isEmpty()) {
			List<String> clickUrls = BuzzPrefs.getInstance(context).getClickUrls();
			if (clickUrls != null && !clickUrls.isEmpty()) {
				return buildTextViews(keywords, clickUrls);
			}
		}
		return null;
	}

	@Override
	public int getCount() {
		int ret = 0;
		if (BuzzPrefs.getInstance(context).getKeywords() != null) {
			ret = BuzzPrefs.getInstance(context).getKeywords().size();
		}
		return ret;
	}

	@Override
	public boolean isFresh() {
		// Fresh for one hour after markLoaded.
		return System.currentTimeMillis() - BuzzPrefs.getInstance(context).getLastLoadedTime() < 3600 * 1000;
	}

	@Override
	public void clearCache() {
		if (DebugLog.debugEnabled) {
			DebugLog.logDebug("MobiBuzzManager", "Mobitec Buzz clearCache");
		}
	}

	@Override
	public void reset() {
		clearCache();
	}

	/**
	 * UTIL METHOD build clickable TextView List
	 * 
	 * @param texts
	 *            sets of text used to display.
	 * @param urls
	 *            sets of urls what JSONObject objects have.
	 * @return list of clickable TextView.
	 */
	private List<TextView> buildTextViews(List<String> texts, List<String> urls) {
		List<TextView> ret = new ArrayList<TextView>();

		// Click URLs are matched to keywords by index; a urls list shorter than texts throws
		// IndexOutOfBoundsException.
		if (texts != null && texts.size() > 0 && urls != null && urls.size() > 0) {
			for (int index = 0; index < texts.size(); index++) {
				SpannableStringBuilder spannable = new SpannableStringBuilder(texts.get(index));
				// The span covers the whole text, so the full view links to that item's click URL.
				spannable.setSpan(new URLSpan(urls.get(index)), 0, spannable.length(),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				TextView textView = new TextView(context);
				textView.setText(spannable);
				ret.add(textView);
			}
		}

		return ret;
	}

	/**
	 * UTIL METHOD Used to parse keywords from response.
	 * 
	 * @param array
	 *            full array parsed from response.
	 * 
	 * @return keywords
	 * @throws JSONException
	 */
	List<String> parseKeywords(JSONArray array) throws JSONException {
		// Returns null for a null or empty array, not an empty list.
		List<String> keywords = null;
		if (array != null && array.length() > 0) {
			keywords = new ArrayList<String>();
			JSONObject oneObject = null;
			for (int i = 0; i < array.length(); i++) {
				// Throws JSONException if any element is not an object; a missing keyword becomes
				// an empty string.
				oneObject = array.getJSONObject(i);
				keywords.add(oneObject.optString("keyword"));
			}
		}

		return keywords;
	}

	/**
	 * UTIL METHOD Parse click url list.
	 * 
	 * @param array
	 *            full array parsed from response.
	 * 
	 * @return click url list.
	 * @throws JSONException
	 */
	List<String> parseClickUrls(JSONArray array) throws JSONException {
		// Built from the same array as keywords, so the two lists stay the same length and order.
		List<String> clickUrls = null;
		if (array != null && array.length() > 0) {
			clickUrls = new ArrayList<String>();
			JSONObject oneObject = null;
			for (int i = 0; i < array.length(); i++) {
				oneObject = array.getJSONObject(i);
				clickUrls.add(oneObject.optString("clickUrl"));
			}
		}

		return clickUrls;
	}

	/**
	 * UTIL METHOD append the user info to request url.
	 */
	private String appendUserParams(String url) {
		String userId = AdIdCache.getAdId(context);
		String country = CommonUtils.getCountryCode(context);
		StringBuilder sb = new StringBuilder(url);
		// User id and country are appended without URL encoding.
		sb.append("user_id=").append(userId).append("&").append("c=").append(country);
		
		return sb.toString();
	}

}
