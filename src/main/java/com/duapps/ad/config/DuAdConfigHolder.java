/*
 * Carries the built lists as public fields whose KeyName values set the JSON keys, and turns
 * itself into JSON through JsonSerializer.
 */
package com.duapps.ad.config;

import java.util.List;

import org.json.JSONObject;

public class DuAdConfigHolder {
	/**
	 * nativeAd, bannerAd and interstialAd all map to native, so arrayMergePut appends their
	 * entries into one native array.
	 */
	@KeyName("native")
	public List<PlacementConfigHolder> nativeAd;
	@KeyName("native")
	public List<PlacementConfigHolder> bannerAd;
	@KeyName("native")
	public List<PlacementConfigHolder> interstialAd;
	@KeyName("list")
	public List<PlacementConfigHolder> nativeAdList;
	@KeyName("video")
	public List<PlacementConfigHolder> videoAd;
	@KeyName("native_fun")
	public List<PlacementConfigHolder> nativeAdExtra;

	DuAdConfigHolder(DuAdConfig config) {
		nativeAd = config.nativeAd;
		bannerAd = config.bannerAd;
		interstialAd = config.interstialAd;
		nativeAdList = config.nativeAdList;
		videoAd = config.videoAd;
		nativeAdExtra = config.nativeAdExtra;
	}

	public JSONObject toJSONObject() {
		return JsonSerializer.serialize(this);
	}

	public String toJSONString() {
		JSONObject json = JsonSerializer.serialize(this);
		// serialize returns null when every list is null, so this falls back to "{}", while
		// toJSONObject passes the null through.
		return json == null ? new JSONObject().toString() : json.toString();
	}

}
