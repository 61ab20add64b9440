/*
 * Callback through which the ad fragment reports hotword picks and network errors.
 */
package com.duapps.search.ui.ads;

public interface HotwordCallback {

    /**
     * 网络错误时候，执行这个
     */
    public void onNetworkError();

    /**
     * 热词触发的时候，执行这个
     */
    public void onHotwordSelected(String text);
}
