package com.duapps.ad;

import com.duapps.ad.entity.strategy.NativeAd;

/**
 *	广告加载的回调监听
 */
public abstract class DuAdDataCallBack {
	/**
	 * 加载成功后调用
	 * 
	 * @param ad
	 */
	public abstract void onAdLoaded(NativeAd ad);

	/**
	 * 加载失败调用
	 * 
	 * @param error
	 */
	public abstract void onAdError(AdError error);

	/**
	 * 点击事件
	 */
	public abstract void onAdClick();

	/**
	 * 广告开始显示回调
	 */
	public void onAdDisplayed() {};

	/**
	 * 广告被关闭后回调
	 */
	public void onAdDismissed() {}

}
