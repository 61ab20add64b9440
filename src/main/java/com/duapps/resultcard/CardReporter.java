package com.duapps.resultcard;

import android.content.Context;

import com.duapps.utils.ReportManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports of the result page's ad cards, and which sister app the promo card shows next.
 */
public class CardReporter {
    static final String PREFS = "ds_card_reporter";

    /** Counts a look-up of how many ads the result page has. */
    public static void report(Context context) {
        ReportManager.getInstance(context).report("ds_rpage_adcount", 1);
    }

    /** count ad cards shown on the page with id pageId. */
    public static void reportShow(Context context, String pageId, int count) {
        send(context, "ds_rcard_show", pageId, count);
    }

    /** count ad cards made for page. */
    public static void reportPageShown(Context context, String page, int count) {
        send(context, "ds_rpage_card", page, count);
    }

    private static void send(Context context, String key, String page, int count) {
        try {
            ReportManager.getInstance(context).report(key, new JSONObject().put("page", page).put("count", count));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The sister app the promo card shows next, "" before the first promo card. */
    public static String getNextPromoPackage(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("next_promo", "");
    }

    public static void setNextPromoPackage(Context context, String pkg) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("next_promo", pkg).apply();
    }
}
