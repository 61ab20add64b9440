/*
 * Wraps a native ad source for one placement and turns a cached ad into a result card view through
 * CardCreator. The constructor creates the ad source with a requested ad count, and fill asks it
 * to load. getCard later takes one cached ad and builds a card from it. For the NEWRESULTCARD and
 * SINGLE_FULL types, a card is built even when no ad is cached, after a failure event is reported;
 * other types get null in that case.
 */
package com.duapps.resultcard.adbase;

import android.content.Context;

import com.duapps.ad.DuNativeAd;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.base.Utils;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.utils.NetworkUtils;
import com.duapps.utils.ReportManager;
import com.duapps.resultcard.CardPageInfo;

import org.json.JSONObject;

public class AdCardLoader {
    private static final String TAG = AdCardLoader.class.getSimpleName();
    private int placementId;
    private DuNativeAd nativeAd;
    private Context context;

    public AdCardLoader(Context mContext, int placement) {
        // Requests one ad per load.
        this(mContext, placement, 1);
    }

    public AdCardLoader(Context context, int placement, int adNum) {
        // Only the application context is kept in the field, while the ad source below receives
        // the context as passed in.
        this.context = context.getApplicationContext();
        placementId = placement;
        nativeAd = new DuNativeAd(context, placement, adNum);
    }

    public int getAdCount() {
        return nativeAd.getTotal();
    }

    public BaseCardView getCard(CardType cardType, CardPageInfo pageInfo, String scene) {
        BaseCardView adView = null;
        // NEWRESULTCARD and SINGLE_FULL skip the ad count and network check, so they always reach
        // the cache lookup.
        if ((getAdCount() > 0 && Utils.checkNetWork(context)) || cardType == CardType.NEWRESULTCARD || cardType == CardType.SINGLE_FULL) {
            // A null result is the case where no ad is ready.
            NativeAd duAdData = nativeAd.getCacheAd();
            if (duAdData == null) {
                if (cardType == CardType.NEWRESULTCARD || CardType.SINGLE_FULL == cardType) {
                    // 上报卡片发现失败信息
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("page", pageInfo.getPage());
                        jsonObject.put("scene", scene);
                        // The error code is 5 when the network is available and 2 when it is not.
                        int error = NetworkUtils.isNetworkAvailable(context) ? 5 : 2;
                        jsonObject.put("error", error);
                        LogHelper.d("ResultCard", "Card Report :  " + jsonObject.toString());
                        // The event name depends on the card type; both events carry the same
                        // page, scene and error fields.
                        if (cardType == CardType.SINGLE_FULL) {
                            ReportManager.getInstance(context).report("ds_full_rpage_adfail", jsonObject);
                        } else {
                            ReportManager.getInstance(context).report("ds_srp_adfail", jsonObject);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Builds a card with no ad; CardCreator lets a null ad through only for these
                    // two types.
                    adView = CardCreator.createCard(context, pageInfo, cardType, null, scene);
                }
            } else {
                adView = CardCreator.createCard(context, pageInfo, cardType, duAdData, scene);
            }
        } else {
            // Reached when a type other than those two finds no ads or no network.
            LogHelper.d(TAG, "getCard null, Caused by no valide ad");
        }
        return adView;
    }

    public void fill() {
        nativeAd.fill();
    }
}
