/*
 * Collects ad placement configurations into per-format lists through chained calls, then build()
 * hands those lists to a DuAdConfigHolder for JSON output. Each adder creates its list on first
 * use and appends, so repeated calls accumulate rather than replace, and a null varargs array adds
 * nothing. The *AndAdmob helpers and natveAdBackup create a PlacementConfig, set one field on it,
 * build it and append the resulting holder.
 */
package com.duapps.ad.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DuAdConfig {
	/**
	 * Package-private so DuAdConfigHolder can read them directly; each stays null until its first
	 * adder call, and a null list is omitted from the JSON.
	 */
	List<PlacementConfigHolder> bannerAd;
	List<PlacementConfigHolder> interstialAd;
	List<PlacementConfigHolder> nativeAd;
	List<PlacementConfigHolder> nativeAdExtra;
	List<PlacementConfigHolder> nativeAdList;
	List<PlacementConfigHolder> videoAd;

	public static DuAdConfig create() {
		return new DuAdConfig();
	}

	public DuAdConfig nativeAd(PlacementConfigHolder... holders) {
		if (holders != null) {
			if (nativeAd == null)
				nativeAd = new ArrayList<PlacementConfigHolder>();
			nativeAd.addAll(Arrays.asList(holders));
		}
		return this;
	}

	/**
	 * Builds one placement per id with no network ids set; there is no pid > 0 check here, so
	 * nativeAd(0) appends a placement whose pid is "0".
	 */
	public DuAdConfig nativeAd(int... pids) {
		if (pids != null) {
			if (nativeAd == null)
				nativeAd = new ArrayList<PlacementConfigHolder>();
			for (int pid : pids) {
				nativeAd.add(PlacementConfig.create(pid).build());
			}
		}
		return this;
	}

	public DuAdConfig nativeAdAndAdmob(int pid, String amid) {
		// Non-positive ids are dropped silently, e.g. pid 0 leaves the list untouched and still
		// returns this for chaining.
		if (pid > 0) {
			if (nativeAd == null)
				nativeAd = new ArrayList<PlacementConfigHolder>();
			nativeAd.add(PlacementConfig.create(pid).admobNativeAdId(amid).build());
		}
		return this;
	}

	public DuAdConfig bannerAd(PlacementConfigHolder... holders) {
		if (holders != null) {
			if (bannerAd == null)
				bannerAd = new ArrayList<PlacementConfigHolder>();
			bannerAd.addAll(Arrays.asList(holders));
		}
		return this;
	}

	public DuAdConfig bannerAdAndAdmob(int pid, String... amids) {
		if (pid > 0) {
			if (bannerAd == null)
				bannerAd = new ArrayList<PlacementConfigHolder>();
			bannerAd.add(PlacementConfig.create(pid).admobBannerAdId(amids).build());
		}
		return this;
	}

	public DuAdConfig interstialAd(PlacementConfigHolder... holders) {
		if (holders != null) {
			if (interstialAd == null)
				interstialAd = new ArrayList<PlacementConfigHolder>();
			interstialAd.addAll(Arrays.asList(holders));
		}
		return this;
	}

	public DuAdConfig interstialAdAndAdmob(int pid, String... amids) {
		if (pid > 0) {
			if (interstialAd == null)
				interstialAd = new ArrayList<PlacementConfigHolder>();
			interstialAd.add(PlacementConfig.create(pid).admobInterstitialAdId(amids).build());
		}
		return this;
	}

	public DuAdConfig nativeAdList(PlacementConfigHolder... holders) {
		if (holders != null) {
			if (nativeAdList == null)
				nativeAdList = new ArrayList<PlacementConfigHolder>();
			nativeAdList.addAll(Arrays.asList(holders));
		}
		return this;
	}

	public DuAdConfig videoAd(PlacementConfigHolder... holders) {
		if (holders != null) {
			if (videoAd == null)
				videoAd = new ArrayList<PlacementConfigHolder>();
			videoAd.addAll(Arrays.asList(holders));
		}
		return this;
	}

	public DuAdConfig videoAdAndAdmob(int pid, String amid) {
		if (pid > 0) {
			if (videoAd == null)
				videoAd = new ArrayList<PlacementConfigHolder>();
			videoAd.add(PlacementConfig.create(pid).admobVideoAdId(amid).build());
		}
		return this;
	}

	public DuAdConfig nativeAdExtra(PlacementConfigHolder... holders) {
		if (holders != null) {
			if (nativeAdExtra == null)
				nativeAdExtra = new ArrayList<PlacementConfigHolder>();
			nativeAdExtra.addAll(Arrays.asList(holders));
		}
		return this;
	}

	/**
	 * Appends to nativeAdExtra, which serializes under native_fun, with defFun set to download_tp;
	 * defFun is package-private, so code outside this package cannot set it this way.
	 */
	public DuAdConfig natveAdBackup(int pid) {
		if (pid > 0) {
			if (nativeAdExtra == null)
				nativeAdExtra = new ArrayList<PlacementConfigHolder>();
			nativeAdExtra.add(new PlacementConfig().placementId(pid).defFun("download_tp").build());
		}
		return this;
	}

	/**
	 * The holder takes these list references rather than copies, so appending to an
	 * already-created list after build() also changes the built holder, while a list first created
	 * afterwards is not seen by it.
	 */
	public DuAdConfigHolder build() {
		return new DuAdConfigHolder(this);
	}

}
