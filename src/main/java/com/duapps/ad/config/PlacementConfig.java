/*
 * Builder for one ad placement: chained setters fill package-private fields, and build() copies
 * them into a PlacementConfigHolder whose annotated fields define the JSON. List setters create
 * their list on first call and append afterwards, single-value setters overwrite, and the
 * key-value adders collect extra entries in valMap.
 */
package com.duapps.ad.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告位配置构建器，build() 生成 PlacementConfigHolder
 */
public final class PlacementConfig {

	/**
	 * Stays 0 when made by create() or the no-arg constructor, and is then written as the string
	 * "0".
	 */
	int pid;
	String type;
	List<String> facebookNativeAdId;
	List<String> facebookInterstitialAdId;
	String facebookVideoAdId;
	String admobAdId;
	List<String> admobBannerAdId;
	List<String> admobInterstitialAdId;
	String admobVideoAdId;
	String defFun;
	Map<String, Object> valMap;

	String unityGameId;
	String unityPlacementId;

	String vungleAppId;
	String vunglePlacementId;

	String defaultPriority;

	public PlacementConfig() {

	}

	public PlacementConfig(int pid) {
		this.pid = pid;
	}

	public static PlacementConfig create() {
		return new PlacementConfig();
	}

	public static PlacementConfig create(int pid) {
		return new PlacementConfig(pid);
	}

	public PlacementConfig placementId(int pid) {
		this.pid = pid;
		return this;
	}

	public PlacementConfig type(String type) {
		this.type = type;
		return this;
	}

	/**
	 * Repeated calls append, e.g. facebookNativeAdId("a") then facebookNativeAdId("b", "c") gives
	 * [a, b, c]; a null array is ignored, but null elements inside it are kept.
	 */
	public PlacementConfig facebookNativeAdId(String... fbids) {
		if (fbids != null) {
			if (facebookNativeAdId == null) {
				facebookNativeAdId = new ArrayList<String>();
			}
			facebookNativeAdId.addAll(Arrays.asList(fbids));
		}
		return this;
	}

	public PlacementConfig facebookInterstitialAdId(String... fbisids) {
		if (fbisids != null) {
			if (facebookInterstitialAdId == null) {
				facebookInterstitialAdId = new ArrayList<String>();
			}
			facebookInterstitialAdId.addAll(Arrays.asList(fbisids));
		}
		return this;
	}

	public PlacementConfig facebookVideoAdId(String fbid) {
		this.facebookVideoAdId = fbid;
		return this;
	}

	/**
	 * Stored in admobAdId, which serializes under amid, the same key admobVideoAdId uses.
	 */
	public PlacementConfig admobNativeAdId(String amid) {
		this.admobAdId = amid;
		return this;
	}
	
	public PlacementConfig admobBannerAdId(String... ambids) {
		if (ambids != null) {
			if (admobBannerAdId == null) {
				admobBannerAdId = new ArrayList<String>();
			}
			admobBannerAdId.addAll(Arrays.asList(ambids));
		}
		return this;
	}
	
	public PlacementConfig admobInterstitialAdId(String... amisids) {
		if (amisids != null) {
			if (admobInterstitialAdId == null) {
				admobInterstitialAdId = new ArrayList<String>();
			}
			admobInterstitialAdId.addAll(Arrays.asList(amisids));
		}
		return this;
	}

	public PlacementConfig admobVideoAdId(String amid) {
		this.admobVideoAdId = amid;
		return this;
	}

	public PlacementConfig unityGameId(String gid) {
		this.unityGameId = gid;
		return this;
	}

	public PlacementConfig vungleAppId(String appId) {
		this.vungleAppId = appId;
		return this;
	}

	public PlacementConfig vunglePlacementId(String pid) {
		this.vunglePlacementId = pid;
		return this;
	}

	public PlacementConfig unityPlacementId(String pid) {
		this.unityPlacementId = pid;
		return this;
	}

	/**
	 * Entries are written beside the placement's own keys, so ("k", "v") yields "k":"v" in the
	 * placement object; a repeated key replaces the earlier value, and a null key or value is
	 * ignored.
	 */
	public PlacementConfig addKeyVal(String key, String val) {
		if (key != null && val != null) {
			if (valMap == null)
				valMap = new HashMap<String, Object>();
			valMap.put(key, val);
		}
		return this;
	}

	/**
	 * The stored list serializes as a JSON array; an empty vals array is ignored, leaving any
	 * earlier entry for the key in place.
	 */
	public PlacementConfig addKeyList(String key, String... vals) {
		if (key != null && vals != null && vals.length != 0) {
			if (valMap == null)
				valMap = new HashMap<String, Object>();
			valMap.put(key, Arrays.asList(vals));
		}
		return this;
	}

	/**
	 * Joins the non-empty entries with #, skipping null and empty ones, e.g. ("a", "", "b") gives
	 * "a#b"; if all are empty the field becomes an empty string, and each call replaces the
	 * earlier value.
	 */
	public PlacementConfig defaultPriority(String... priorities) {
		if (priorities != null && priorities.length != 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < priorities.length; i++) {
				if (!TextUtils.isEmpty(priorities[i])) {
					if (sb.length() != 0) {
						sb.append("#");
					}
					sb.append(priorities[i]);
				}
			}
			this.defaultPriority = sb.toString();
		}

		return this;
	}

	public PlacementConfigHolder build() {
		return new PlacementConfigHolder(this);
	}

	/**
	 * Package-private, so only code in this package, such as DuAdConfig.natveAdBackup, can set
	 * defFun.
	 */
	PlacementConfig defFun(String defFun) {
		this.defFun = defFun;
		return this;
	}

}
