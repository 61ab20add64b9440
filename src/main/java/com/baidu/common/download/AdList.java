/*
 * Parses one ad list response into AdData objects, copying the page fields and passing the
 * response's logId and sId into every ad it builds. Ads are kept both in response order and in a
 * map keyed by package name.
 */
package com.baidu.common.download;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.baidu.scenery.helper.SceneryLog;

public class AdList {

	/**
	 * Read once when the class loads, so later changes to the logging switch do not affect it.
	 */
	public static final boolean DEBUG = SceneryLog.isEnabled();
	
	public String license;
	public String scene;
	public int pn;
	public int total;
	public String logId;
	public int sid;
	public String sType;

	public List<AdData> ads;
	/**
	 * Keyed by pkgName, not id: two ads with the same package both stay in the list but only the
	 * later one stays in the map, and ads without "pkg" share the empty-string key.
	 */
	public Map<String, AdData> adsById;
	
	public AdList(String license, JSONObject res, String scene) {
		ads = new ArrayList<AdData>();
		adsById = new HashMap<String, AdData>();
		this.license = license;
		this.scene = scene;
		pn = res.optInt("pn");
		total = res.optInt("total");
		logId = res.optString("logId");
		sid = res.optInt("sId");
		sType = res.optString("sType");
		JSONArray arr = res.optJSONArray("list");
		if (arr != null) {
			int len = arr.length();
			for (int i = 0; i < len; ++i) {
				JSONObject each = arr.optJSONObject(i);
				if (each != null) {
					AdData data = new AdData(each, logId, sid);
					ads.add(data);
					adsById.put(data.pkgName, data);
				}
			}
		}
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("license=").append(license).append("\n");
		builder.append("pn=").append(pn).append("\n");
		builder.append("total=").append(total).append("\n");
		builder.append("logId=").append(logId).append("\n");
		builder.append("sid=").append(sid).append("\n");
		builder.append("sType=").append(sType).append("\n");
		for (AdData adData : ads) {
			builder.append(adData.pkgName).append(
					"------\n").append(adData.toString());
		}
		return builder.toString();
	}
}
