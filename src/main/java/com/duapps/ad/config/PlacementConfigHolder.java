/*
 * Serializable snapshot of a PlacementConfig: public annotated fields are read by JsonSerializer,
 * each KeyName giving the JSON key and valMap spreading its entries into the same object. The
 * constructor copies references, so lists and the map stay shared with the builder.
 */
package com.duapps.ad.config;

import java.util.List;
import java.util.Map;

public class PlacementConfigHolder {
	@KeyName("pid")
	public String pid;
	/**
	 * Private, so getFields skips it and type never reaches the JSON.
	 */
	private String type;
	@KeyName("fbids")
	public List<String> facebookNativeAdId;
	@KeyName("fbisids")
	public List<String> facebookInterstitialAdId;
	@KeyName("fbid")
	public String facebookVideoAdId;
	@KeyName("amid")
	public String admobAdId;
	@KeyName("ambids")
	public List<String> admobBannerAdId;
	@KeyName("amisids")
	public List<String> admobInterstitialAdId;
	/**
	 * Shares amid with admobAdId; both are strings put directly, so when both are set whichever is
	 * written later replaces the other.
	 */
	@KeyName("amid")
	public String admobVideoAdId;
	@KeyName("defFun")
	public String defFun;
	@ValueMap
	public Map<String, Object> valMap;

	@KeyName("ut_gid")
	public String unityGameId;

	@KeyName("ut_pid")
	public String unityPlacementId;

	@KeyName("vg_app_id")
	public String vungleAppId;

	@KeyName("vg_pid")
	public String vunglePlacementId;

	@KeyName("defPri")
	public String defaultPriority;

	PlacementConfigHolder(PlacementConfig config) {
		// String.valueOf makes pid non-null, so it is written whenever the holder is serialized,
		// e.g. 123 becomes "123".
		this.pid = String.valueOf(config.pid);
		this.type = config.type;
		this.facebookNativeAdId = config.facebookNativeAdId;
		this.facebookInterstitialAdId = config.facebookInterstitialAdId;
		this.facebookVideoAdId = config.facebookVideoAdId;
		this.admobAdId = config.admobAdId;
		this.admobBannerAdId = config.admobBannerAdId;
		this.admobInterstitialAdId = config.admobInterstitialAdId;
		this.admobVideoAdId = config.admobVideoAdId;
		this.unityGameId = config.unityGameId;
		this.unityPlacementId = config.unityPlacementId;
		this.defaultPriority = config.defaultPriority;
		this.defFun = config.defFun;
		this.valMap = config.valMap;
		this.vungleAppId = config.vungleAppId;
		this.vunglePlacementId = config.vunglePlacementId;
	}

}
