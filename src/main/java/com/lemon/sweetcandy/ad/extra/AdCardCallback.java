/*
 * Callback that receives either the load error or the finished card view for an ad request.
 */
package com.lemon.sweetcandy.ad.extra;

import com.duapps.ad.AdError;

/**
 * 广告卡片的回调函数，在业务层进行设置
 */

public interface AdCardCallback {
    void onAdError(AdError error);

    void onCardReady(BaseCardView cardView);
}
