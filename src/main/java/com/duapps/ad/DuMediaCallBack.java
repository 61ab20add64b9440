package com.duapps.ad;

/**
 * 视频广告的点击回调
 */
public interface DuMediaCallBack {
	/**
	 * 点击事件
	 */
	public void onAdClick();
}
