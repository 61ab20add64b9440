package com.duapps.search.internal.config;

import android.content.Context;
import android.text.TextUtils;

import com.duapps.search.internal.util.SearchPrefs;

/**
 * Builds the URLs that the search pages open: a search URL carries the module's source tag (fTag) so that
 * the result page knows where the search came from.
 */
public class SearchUrlUtil {

    /** The url with "fr=fTag" added, unless it is empty or already carries one. */
    public static String buildSearchUrl(Context context, String url) {
        String fTag = SearchPrefs.getFTag(context);
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fTag) || url.contains("fr=")) {
            return url;
        }
        return url + (url.indexOf('?') < 0 ? "?" : "&") + "fr=" + fTag;
    }

    /** A hot word's own link: opened as given, with the source tag added. */
    public static String buildUrl(Context context, String url) {
        return buildSearchUrl(context, url);
    }

    /** The app id that the trending service was given for this app ("" when none is set). */
    public static String getSearchBuzzAppId(Context context) {
        return SearchPrefs.getString(context, "search_buzz_app_id", "");
    }
}
