/*
 * Maps a card type, and for some types the ad's channel type, to a concrete BaseCardView subclass.
 * createCard returns null when context or ad is null, or when the type has no branch, as with
 * SWIPECARD, so callers must check the result. createSmallCard passes the list straight to
 * SmallAdCardList without checking its size or contents.
 */
package com.daldato.lazyswipe.ad.extra;

import android.content.Context;

import com.duapps.ad.base.LogHelper;
import com.duapps.ad.entity.strategy.NativeAd;

import java.util.List;

/**
 * 稍后滑一滑广告生成器
 */
public class AdCardFactory {
    /**
     * 构建广告卡片
     * @param cardType 卡片类型
     * @param nativeAd 原生广告
     * @return 卡片视图
     */
    public static BaseCardView createCard(Context context, AdCardType cardType, NativeAd nativeAd, boolean isCoordinator) {
        BaseCardView adCardView = null;
        LogHelper.d("BaseCardView", "createAdCard -> " + cardType);
        if (context == null || nativeAd == null) {
            return adCardView;
        }
        // Big cards use BigAdCard whatever the ad's channel type.
        if (cardType == AdCardType.SWIPEBIGCARD) {
            adCardView = new BigAdCard(context, nativeAd);

        } else if (cardType == AdCardType.SWIPENEWBIGCARD) {
            // Channel types are compared as raw integers; any value not listed falls back to
            // NewBigAdCard.
            if (nativeAd.getAdChannelType() == 9) {
                adCardView = new MopubAdCard(context, nativeAd);
            } else if (nativeAd.getAdChannelType() == 4
                    || nativeAd.getAdChannelType() == 13) {
                adCardView = new GoogleAdCard(context, nativeAd);
            }  else if (nativeAd.getAdChannelType() == 2
                    || nativeAd.getAdChannelType() == 10) {
                adCardView = new FbBigAdCard(context, nativeAd);
            } else {
                adCardView = new NewBigAdCard(context, nativeAd);

            }
        } else if (cardType == AdCardType.SWIPESMALLCARD) {
            // Small cards likewise take one class for every channel.
            adCardView = new SmallAdCard(context, nativeAd);
        } else if (cardType == AdCardType.SWIPEBANNERCARD) {
            if (nativeAd.getAdChannelType() == 9) {
                adCardView = new MopubAdCard(context, nativeAd);
            } else if (nativeAd.getAdChannelType() == 4
                    || nativeAd.getAdChannelType() == 13) {
                adCardView = new GoogleAdCard(context, nativeAd);
            } else {
                adCardView = new BannerAdCard(context, nativeAd);
            }
        }
        return adCardView;
    }


    /**
     * 构建小卡片组合
     * @return 小卡片视图
     */
    public static BaseCardView createSmallCard(Context context, List<NativeAd> nativeAdList) {
        return new SmallAdCardList(context, nativeAdList);
    }


}
