/*
 * A native ad card that is shown when CardPrefs allows it for this page. Binding records the ad
 * view's source type and channel, wires a click report that fires only while visible is set, and
 * sends a show report once. That first show also registers the ad view's click targets and adds
 * one to both the global and the per-page native ad totals in CardPrefs. onDetach releases the ad
 * view.
 */
package com.duapps.antivirus.card;

import android.app.Activity;

import com.duapps.antivirus.base.CardPrefs;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.card.adview.CardClickListener;
import com.duapps.antivirus.card.ui.CachedAdCard;
import com.duapps.antivirus.card.ui.CardHolder;

public class NativeAdListCard extends StatsCard {
    /**
     * 广告加载类型
     */
    private String sourceType = "unknown";

    private int adChannelType = -1;
    /**
     * CatchedAdCard对象
     */
    private CachedAdCard cardView;

    public NativeAdListCard(EntranceType pageType, int position) {
        super(CardType.NATIVE, pageType, position);
    }

    /**
     * 判断是否展示卡片
     * @param pageType 页面类型
     * @return 是否展示广告卡片
     */
    @Override
    public boolean shouldShow(EntranceType pageType) {
        // The decision is left entirely to CardPrefs, given this card's display type value, the
        // page key and true.
        return CardPrefs.canShowAd(displayType.getValue(), pageType.getKey(), true);
    }

    //卡片名称
    @Override
    public String getCardName() {
        return CardKey.AD.key;
    }

    @Override
    public CardViewType getCardType() {
        return CardViewType.AD;
    }

    @Override
    public void bindView(final Activity activity, CardHolder cardHolderView, Object dataModel, final int position) {
        cardView = (CachedAdCard) cardHolderView;
        if (cardView != null && cardView.adView != null) {
            Logger.logDebug("StatsConstants", cardView.adView.getClass().getName() + "@@" + cardView.adView.getSourceType());
            sourceType = cardView.adView.getSourceType();
            adChannelType = cardView.adView.getAdChannelType();
            cardView.adView.setDXClickListener(new CardClickListener() {

                @Override
                public void onCardClicked() {
                    // visible is cleared inside the handler, so only the first click after it was
                    // set produces a report.
                    if (visible) {
                        visible = false;
                        reportRecommendClick(position, 1, 1, getSourceType(), isAdLoaded());
                    }
                }
            });
            if (needsShowReport) {
                needsShowReport = false;
                // Click views are registered and the totals incremented only on the bind that
                // sends the show report, so rebinding does not count the same ad twice.
                cardView.adView.registerClickViews();
                reportShow(position, 1, getSourceType(), isAdLoaded());
                CardPrefs.addAdTotal(CardType.NATIVE.getValue(), 1);
                CardPrefs.addPageAdTotal(CardType.NATIVE.getValue(), resultPage.getKey(), 1);
            }
        }
    }

    public boolean isAdLoaded() {
        // cardView itself is not checked, so this must run only after bindView has assigned it.
        return cardView.adView != null && cardView.adView.isLoaded();
    }

    @Override
    public void onDetach() {
        // Releases the ad view held since the last bind; nothing happens if no holder or ad view
        // was bound.
        if (cardView != null && cardView.adView != null) {
            cardView.adView.release();
        }
    }

    public String getSourceType() {
        return sourceType;
    }
}
