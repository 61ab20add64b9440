/*
 * Wraps a DuNativeAd to turn native ads into swipe card views and hand them to an AdCallback.
 * loadBigCard and loadSmallCards first draw from the ad object's cache and build the card at once.
 * With an empty cache they install a DuAdListener and call load(), and the card is built in that
 * callback instead. The current card, the AdCallback and the CardClickListener are shared fields,
 * so setAdListener and setCardClickListener should be called before loading, because a card only
 * gets the click listener when a callback is present. destroy releases the last built card and the
 * ad object.
 */
package com.daldato.lazyswipe.ad.extra;

import android.content.Context;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.IDuAdController;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.entity.strategy.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告卡片控制器
 */
public class AdCardController implements IDuAdController {
    static final String TAG = AdCardController.class.getSimpleName();

    Context context;
    //稍后滑一滑的卡片会根据类型出不同，根据不同的类型需要按照不同的卡片要求来取原生广告
    BaseCardView cardView;
    AdCallback adListener;
    CardClickListener cardClickListener;
    private DuNativeAd mDuNativeAd;
    private int mAdPlacementId;


    /**
     * 构造方法
     *
     * @param context  应用Context
     * @param posId    广告位id
     */
    public AdCardController(Context context, int posId) {
        // Defaults to caching one ad.
        this(context, posId, 1);
    }

    /**
     * 构造方法
     *
     * @param context  应用Context
     * @param posId    广告位id
     * @param cacheNum 缓存广告个数
     */
    public AdCardController(Context context, int posId, int cacheNum) {
        // Only the application context is kept, by the controller and by the ad object, so the
        // controller can outlive the activity that created it.
        this.context = context.getApplicationContext();
        mAdPlacementId = posId;
        mDuNativeAd = new DuNativeAd(this.context, posId, cacheNum);
    }

    /**
     * 获得可用的广告数量
     */
    public int getTotalCount() {
        return mDuNativeAd.getTotal();
    }


    public void setAdListener(AdCallback adListener) {
        this.adListener = adListener;
    }

    /**
     * 加载大卡片
     */
    public void loadBigCard() {
        // The cache count picks the path: with at least one cached ad the card is built
        // synchronously, otherwise a network load is started and the card arrives through the
        // listener below.
        int cacheCount = getTotalCount();
        LogHelper.d(TAG, "big cache total : " + cacheCount);
        if (cacheCount > 0) {
            NativeAd nativeAd = mDuNativeAd.getCacheAd();
            // getCacheAd can still return null though the count was positive; that case is
            // reported as NO_FILL and does not start a load.
            if (nativeAd != null) {
                cardView = AdCardFactory.createCard(context, AdCardType.SWIPEBIGCARD, nativeAd, false);
                // Without an AdCallback the card is still built and stored, but no click listener
                // is attached and nobody is notified.
                if (adListener != null) {
                    cardView.setAdCardClickListener( cardClickListener);
                    LogHelper.d(TAG, "getSwipeBigCard mAdListener onSuccess");
                    adListener.onAdLoaded(cardView);
                } else {
                    LogHelper.d(TAG, "null == mAdListener");
                }
            }else {
                if (adListener != null) {
                    adListener.onAdFailed(AdError.NO_FILL);
                }
            }
        } else {
            // The onClick callbacks here are empty; card clicks go through the CardClickListener
            // set on the card instead.
            mDuNativeAd.setMobulaAdListener(new DuAdListener() {
                @Override
                public void onError(DuNativeAd ad, AdError error) {
                    LogHelper.d(TAG, "getSwipeBigCard AdError : " + error.getErrorMessage());
                    if (adListener != null) {
                        LogHelper.d(TAG, "getSwipeBigCard mAdListener onFail");
                        adListener.onAdFailed(error);
                    } else {
                        LogHelper.d(TAG, "null == mAdListener");
                    }
                }

                @Override
                public void onClick(DuNativeAd ad) {
                }

                @Override
                public void onAdLoaded(DuNativeAd ad) {
                    LogHelper.d(TAG, "ADCardController DuNativeAd onAdLoaded");
                    // Builds from the ad object's freshly loaded data, not from the cache.
                    cardView = AdCardFactory.createCard(context, AdCardType.SWIPEBIGCARD, ad.getDuAdData(), false);
                    if (adListener != null) {
                        cardView.setAdCardClickListener( cardClickListener);
                        LogHelper.d(TAG, "getSwipeBigCard mAdListener onSuccess");
                        adListener.onAdLoaded(cardView);
                    } else {
                        LogHelper.d(TAG, "null == mAdListener");
                    }
                }
            });
            mDuNativeAd.load();
        }

    }

    /**
     * 加载插入大小单卡片的列表广告
     */
    public void loadSmallCards() {
        LogHelper.d(TAG, "getTotalAdCount : " + getTotalCount());
        int cacheCount = getTotalCount();
        if (cacheCount > 0) {
            List<NativeAd> nativeAdList = new ArrayList<>();
            // Takes at most three ads: with 5 cached ads the loop asks for indices 0, 1 and 2 and
            // breaks at 3; null results are skipped, so the list may hold fewer, even none.
            for (int i = 0; i < cacheCount; i++) {
                if (i < 3) {
                    LogHelper.d(TAG, "i : " + i);
                    NativeAd nativeAd = mDuNativeAd.getCacheAd();
                    if (nativeAd != null) {
                        nativeAdList.add(nativeAd);
                    }
                } else {
                    break;
                }
            }
            cardView = AdCardFactory.createSmallCard(context, nativeAdList);
            if (adListener != null) {
                // The cast holds because createSmallCard always returns a SmallAdCardList.
                SmallAdCardList adCardList = (SmallAdCardList) cardView;
                adCardList.setOnClickListener( cardClickListener);
                LogHelper.d(TAG, "getSwipeSmallCard mAdListener onSuccess");
                adListener.onAdLoaded(adCardList);
            } else {
                LogHelper.d(TAG, "null == mAdListener");
            }
        } else {
            mDuNativeAd.setMobulaAdListener(new DuAdListener() {
                @Override
                public void onError(DuNativeAd ad, AdError error) {
                    LogHelper.d(TAG, "getSwipeSmallCard AdError : " + error.getErrorMessage());
                    if (adListener != null) {
                        LogHelper.d(TAG, "getSwipeSmallCard mAdListener onFail");
                        adListener.onAdFailed(error);
                    } else {
                        LogHelper.d(TAG, "null == mAdListener");
                    }
                }

                @Override
                public void onClick(DuNativeAd ad) {
                }

                @Override
                public void onAdLoaded(DuNativeAd ad) {
                    LogHelper.d(TAG, "ADCardController DuNativeAd onAdLoaded");
                    List<NativeAd> nativeAdList = new ArrayList<>();
                    // A fresh load yields one ad, so the small-card list built in this path has a
                    // single entry.
                    nativeAdList.add(ad.getDuAdData());
                    cardView = AdCardFactory.createSmallCard(context, nativeAdList);
                    if (adListener != null) {
                        SmallAdCardList adCardList = (SmallAdCardList) cardView;
                        adCardList.setOnClickListener( cardClickListener);
                        LogHelper.d(TAG, "getSwipeSmallCard mAdListener onSuccess");
                        adListener.onAdLoaded(adCardList);
                    } else {
                        LogHelper.d(TAG, "null == mAdListener");
                    }
                }
            });
            mDuNativeAd.load();
        }

    }


    @Override
    public void setPriority(String[] strings) {

    }

    @Override
    public void fill() {
        mDuNativeAd.fill();
    }

    @Override
    public void load() {
        // Unlike the two card loaders, no DuAdListener is installed here.
        mDuNativeAd.load();
    }

    @Override
    public void destroy() {
        LogHelper.d(TAG, "destroy");
        // The view is released first; once adListener is cleared, any callback still delivered
        // takes the logging branch instead of notifying a caller.
        if (cardView != null) {
            cardView.release();
            cardView = null;
        }
        if (adListener != null) {
            adListener = null;
        }
        mDuNativeAd.destroy();
    }

    @Override
    public void clearCache() {
        mDuNativeAd.clearCache();
    }


    /**
     * 设置单卡片点击事件
     */
    public void setCardClickListener(CardClickListener cardClickListener) {
        // Only cards built after this call receive the new listener; the current card keeps the
        // one it was given.
        this.cardClickListener = cardClickListener;
    }

}
