/*
 * Builds the card view that matches a card type and the ad's channel type. It returns null when
 * the context, the ad or its data is missing, or when the card type has no branch.
 */
package com.lemon.sweetcandy.ad.extra;

import android.content.Context;
import android.widget.TextView;

import com.duapps.ad.DuNativeAd;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.entity.strategy.NativeAd;
import com.lemon.sweetcandy.ad.buzz.BuzzCardView;
import com.lemon.sweetcandy.util.AdSlotIds;

import java.util.ArrayList;

public class CardFactory {
    /**
     * 根据渠道的不同，进入不同的渠道类
     **/
    public static BaseCardView createCard(Context context, CardType cardType, DuNativeAd duNativeAd) {
        LogHelper.d("BaseCardView", "createAdCard -> " + cardType);
        BaseCardView adCardView = null;
        if ((context == null) || (duNativeAd == null)) {
            return null;
        }
        // Lock-screen cards: channel 6 carries a list of trending TextViews rather than a NativeAd
        // and becomes a BuzzCardView wrapped in WrappedAdCardView. Channels 4 and 13 map to
        // AdmobNativeCardView, 9 to MoPubCardView, 7 to TaboolaCardView and all others to
        // DuMediaCardView.
        if (cardType == CardType.SCREENLOCKBIGCARD) {
            if (duNativeAd.getAdChannelType() == 6) {
                if (duNativeAd.getDuAdData() != null) {
                    // The cast checks only that the data is an ArrayList; element types are not
                    // checked until the items are used.
                    ArrayList<TextView> items = (ArrayList<TextView>) duNativeAd.getDuAdData().getRealData();
                    // The buzz card gets no ad callback, so its clicks skip onAdClick.
                    BuzzCardView buzzCard = new BuzzCardView(context, AdSlotIds.lockScreenBuzz, items, "lockscreen",null);
                    if (buzzCard != null) {
                        adCardView = new WrappedAdCardView(context, buzzCard);
                    }
                }
                return adCardView;
            }
            NativeAd nativeAd = duNativeAd.getDuAdData();
            if (nativeAd == null) {
                return null;
            }
            if (duNativeAd.getAdChannelType() == 4 ||
                    duNativeAd.getAdChannelType() == 13) {
                adCardView = new AdmobNativeCardView(context, nativeAd);
            } else if (duNativeAd.getAdChannelType() == 9) {
                adCardView = new MoPubCardView(context, nativeAd);
            } else if(duNativeAd.getAdChannelType() == 7) {
                adCardView = new TaboolaCardView(context,nativeAd);
            }else {
                adCardView = new DuMediaCardView(context, nativeAd);
            }
        } else if (cardType == CardType.TRIGGERCARD) {
            NativeAd nativeAd = duNativeAd.getDuAdData();
            if (nativeAd == null) {
                return null;
            }
            if (duNativeAd.getAdChannelType() == 4) {
                adCardView = new AdmobCardView(context, nativeAd);
            } else {
                adCardView = new DuMediaTriggerCardView(context,nativeAd);
            }
        }

        return adCardView;
    }
}
