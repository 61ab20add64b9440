package com.duapps.ad;

/**
 * 与Mobula广告接口相互一致
 */
public interface DuAd {
	/**
	 * 开始加载广告
	 */
	public void load();

	/**
	 * 销毁广告，并且不可恢复
	 */
	public void destroy();
}
