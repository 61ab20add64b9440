/*
 * Loads a native ad for a slot and returns it as a ready-made card view. The constructor first
 * strips two channel names from the slot's stored priority list when CandyTimeStore reports that
 * channel disabled or unavailable, then creates the DuNativeAd. loadAd installs a listener that
 * either forwards the error or turns the loaded ad into a BaseCardView through CardFactory for the
 * caller's callback. destroyAd detaches the listener and releases the ad.
 */
package com.lemon.sweetcandy.ad.extra;

import android.content.Context;
import android.text.TextUtils;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.base.SharedPrefsUtils;
import com.lemon.sweetcandy.CandyTimeStore;
import com.lemon.sweetcandy.util.DebugLog;

public class AdCardController {
    Context context;
    DuNativeAd nativeAd;
    private int adSlot;

    public AdCardController(Context context, int adSlot) {
        this(context, adSlot, 1);
        this.adSlot = adSlot;
    }

    public AdCardController(Context context, int adSlot, int requestNum) {
        // Only the application context is kept, so the controller holds no reference to the
        // caller's Activity.
        this.context = context.getApplicationContext();
        // Filtering runs before the DuNativeAd is created, so the stored priority list is already
        // updated when the ad object is built.
        filterPriority(this.context, adSlot);
        nativeAd = new DuNativeAd(this.context, adSlot, requestNum);
        this.adSlot = adSlot;
    }

    public void loadAd(final CardType cardType, final AdCardCallback adCallback) {

        if (DebugLog.DEBUG) {
            DebugLog.log("ADCardController", "ADCardController DuNativeAd start load ad");
        }
        nativeAd.setMobulaAdListener(new DuAdListener() {
            @Override
            public void onError(DuNativeAd ad, AdError error) {
                if (adCallback != null) {
                    adCallback.onAdError(error);
                }
            }

            @Override
            public void onAdLoaded(DuNativeAd ad) {
                if (DebugLog.DEBUG) {
                    DebugLog.log("ADCardController", "ADCardController DuNativeAd onAdLoaded");
                }
                if (adCallback != null) {
                    // If CardFactory returns null (no context, no ad data or no matching card
                    // type), the callback is not called for this load.
                    BaseCardView cardView = CardFactory.createCard(context, cardType, ad);
                    if (cardView != null) {
                        adCallback.onCardReady(cardView);
                    }
                } else {
                    // With no callback to take the card, the listener is cleared and the ad is
                    // destroyed.
                    nativeAd.setMobulaAdListener(null);
                    nativeAd.destroy();
                }

            }

            @Override
            public void onClick(DuNativeAd ad) {
            }
        });
        nativeAd.load();
    }

    public void fillAd() {
        nativeAd.fill();
    }

    public void destroyAd() {
        if (DebugLog.DEBUG) {
            DebugLog.log("ADCardController", "ADCardController DuNativeAd destroy");
        }
        nativeAd.setMobulaAdListener(null);
        nativeAd.destroy();
    }

    public static void filterPriority(Context context, int adSlot) {
        // 从优先级列表中移除facebook渠道
        if (!CandyTimeStore.getInstance(context).isFacebookChannelEnabled() ||
                !CandyTimeStore.getInstance(context).isFacebookChannelAvailable()) {
            // Example: a stored list of "a", a removed name and "b" becomes "a#b#", and the
            // trailing '#' is cut to give "a#b". If every entry is removed, the slot's list is set
            // to the empty string.
            String[] pris = SharedPrefsUtils.getInstance(context).getPriority(adSlot, "");
            StringBuilder sb_format = new StringBuilder();
            for (int i = 0; i < pris.length; i++) {
                if (pris[i] != null &&
                        ("facebook".equals(pris[i]) ||
                                "facebook1".equals(pris[i]))) {
                    continue;
                }
                sb_format = sb_format.append(pris[i]).append("#");
            }

            String priorityStr = sb_format.toString();
            if (TextUtils.isEmpty(priorityStr)) {
                SharedPrefsUtils.getInstance(context).setPriority(adSlot, "");
            } else if (!priorityStr.equals("#")) {
                SharedPrefsUtils.getInstance(context).setPriority(adSlot, priorityStr.substring(0, priorityStr.length() - 1));
            }
        }
    }
}
