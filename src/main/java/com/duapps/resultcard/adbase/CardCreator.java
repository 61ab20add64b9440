/*
 * Chooses and builds the concrete card view for a card type and an ad channel type. RESULTCARD
 * needs an ad and splits on channel group B. NEWRESULTCARD reports a page shown and splits into
 * three views by channel groups B and C, or uses FacebookAdCardView when there is no ad.
 * SINGLE_FULL reports too and picks NativeAdCardView for group B, otherwise SingleAdCardView,
 * which may receive a null ad. Returns null when the type and ad fit no branch.
 */
package com.duapps.resultcard.adbase;

import android.content.Context;

import com.duapps.ad.base.LogHelper;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.resultcard.CardPageInfo;
import com.duapps.resultcard.CardReporter;
import com.duapps.resultcard.ui.BannerAdCardView;
import com.duapps.resultcard.ui.FacebookAdCardView;
import com.duapps.resultcard.ui.NativeAdCardView;
import com.duapps.resultcard.ui.NewResultNativeAdCardView;
import com.duapps.resultcard.ui.SingleAdCardView;

public class CardCreator {
    public static BaseCardView createCard(Context context, CardPageInfo pageInfo, CardType type, NativeAd duAdData, String scene) {
        BaseCardView adView = null;
        LogHelper.d("BaseCardView", "createAdCard -> " + type);
        // A null context or ad gets through only for NEWRESULTCARD and SINGLE_FULL; every other
        // type needs both.
        if ((null != context && null != duAdData) || type == CardType.NEWRESULTCARD || type == CardType.SINGLE_FULL) {
            // Tested before the NEWRESULTCARD branch below, which calls methods on the ad; this
            // case makes no page-shown report.
            if (duAdData == null && type == CardType.NEWRESULTCARD) {
                adView = new FacebookAdCardView(context, pageInfo, duAdData, scene);
            } else if (type == CardType.RESULTCARD) {
                if (isChannelGroupB(duAdData.getAdChannelType())) {
                    adView = new AdmobCardView(context, duAdData, scene);
                } else {
                    adView = new AdCardView(context, duAdData, scene);
                }
            } else if (type == CardType.NEWRESULTCARD) {
                // Reports the page as shown, with value 1, before the view is built.
                CardReporter.reportPageShown(context, pageInfo.getPage(), 1);
                if (isChannelGroupB(duAdData.getAdChannelType())) {
                    adView = new NewResultNativeAdCardView(context, pageInfo, duAdData, scene);
                } else if (isChannelGroupC(duAdData.getAdChannelType())) {
                    adView = new BannerAdCardView(context, pageInfo, duAdData, scene);
                } else {
                    adView = new FacebookAdCardView(context, pageInfo, duAdData, scene);
                }
            } else if (type == CardType.SINGLE_FULL) {
                CardReporter.reportPageShown(context, pageInfo.getPage(), 1);
                // The null check is needed because SINGLE_FULL can arrive with no ad, in which
                // case SingleAdCardView gets null.
                if (null != duAdData && isChannelGroupB(duAdData.getAdChannelType())) {
                    adView = new NativeAdCardView(context, duAdData, scene);
                } else {
                    adView = new SingleAdCardView(context, duAdData, scene);
                }
            }
        }
        return adView;
    }

    /**
     * True for channel types 2 and 10; BaseCardView uses it to decide whether to show the media
     * view.
     */
    public static boolean isSpecialChannel(int type) {
        return type == 2 || type == 10;
    }

    /**
     * True for channel types 4, 8 and 13.
     */
    public static boolean isChannelGroupB(int type) {
        return type == 4 || type == 8 || type == 13;
    }

    /**
     * True for channel types 9 and 22.
     */
    public static boolean isChannelGroupC(int type) {
        return type == 9 || type == 22;
    }

    public static boolean isChannelGroupD(int adType) {
        return adType == 1 || adType == 1 || adType == 1;
    }

    public static boolean isChannelGroupE(int adType) {
        return adType == 0 || adType == 0 || adType == 0;
    }
}
