/*
 * Sends a "result_page_wy" statistics event saying which result page was shown and whether its
 * state was safe or danger. The second method adds the click position under "clc_pos". Both build
 * a new JSON object per call and only print a JSONException.
 */
package com.evsavel.duprivacylock.logic.privacyclean.helper;

import android.content.Context;

import com.duapps.antivirus.base.StatsReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结果页上报helper
 * whichPage 什么场景的结果页
 */
public class ResultPageReporter {

	public static void reportPageResult(Context context, String whichPage, boolean safe) {
		try {
			JSONObject json = new JSONObject();
			json.put("which_page", whichPage);
			// true maps to "safe" and false to "danger"; no other value is sent.
			json.put("state", safe ? "safe" : "danger");
			StatsReporter.getInstance(context).reportEvent("result_page_wy", json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void reportPageResultWithPosition(Context context, String whichPage, boolean safe, String clickPosition) {
		try {
			JSONObject json = new JSONObject();
			json.put("which_page", whichPage);
			json.put("state", safe ? "safe" : "danger");
			// With Android's JSONObject, a null clickPosition removes the key, so the event is
			// then sent without "clc_pos".
			json.put("clc_pos",clickPosition);
			StatsReporter.getInstance(context).reportEvent("result_page_wy", json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
