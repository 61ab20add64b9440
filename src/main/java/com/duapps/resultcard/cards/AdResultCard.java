/*
 * Result-list card for an ad. Each bind takes the ad view held by the AdResultCardView, copies its
 * source and layout type for reports, and sets a click listener for the current position. The
 * first bind that finds an ad view also reports "sh", registers the view and sends a page show
 * report. onPause releases the ad view.
 */
package com.duapps.resultcard.cards;

import android.app.Activity;

import com.duapps.resultcard.CardItemKind;
import com.duapps.resultcard.CardName;
import com.duapps.resultcard.CardPageInfo;
import com.duapps.resultcard.CardReporter;
import com.duapps.resultcard.ui.AdResultCardView;
import com.duapps.resultcard.ui.CardViewCreator;
import com.duapps.resultcard.ui.ResultCardAdapter;

/**
 * 广告卡片
 *
 */
public class AdResultCard extends BaseResultCard {
    private AdResultCardView cardView;
    /**
     * Cleared by the first bind that finds an ad view, so later rebinds neither report a show nor
     * register again.
     */
    private boolean firstShow = true;
    /**
     * Stays -1 until a bind finds an ad view and copies its type.
     */
    private int cardType = -1;
    /**
     * Stays "unknown" until a bind finds an ad view and copies its source.
     */
    private String sourceType = "unknown";

    public AdResultCard(CardPageInfo pageInfo, String scene) {
        super(pageInfo, scene);
    }

    @Override
    public CardItemKind getType() {
        return CardItemKind.AD;
    }

    @Override
    public boolean isAvailable(CardPageInfo pageInfo) {
        return true;
    }

    @Override
    public String getCardName() {
        return CardName.AD.value;
    }

    @Override
    public void bindCard(final Activity activity, CardViewCreator cardView,
                         ResultCardAdapter adapter, final int position) {
        super.bindCard(activity, cardView, adapter, position);
        // The cast requires the adapter to pass this card an AdResultCardView.
        this.cardView = (AdResultCardView) cardView;
        if (this.cardView.cardView != null){
            sourceType = this.cardView.cardView.getSourceType();
            cardType = this.cardView.cardView.getCardType();
            // The listener is replaced on every bind, so click reports carry the latest position.
            this.cardView.cardView.setDXClickListener(new AdDXClickListener(this,position));
            if(firstShow){
                firstShow = false;
                reportAction("sh",position);
                this.cardView.cardView.registerView();
                CardReporter.reportShow(activity, adapter.getPageType().getId(), 1);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (cardView != null && cardView.cardView != null) {
            cardView.cardView.release();
        }
    }

    /**
     * 广告来源
     */
    public String getSourceType() {
        return sourceType;
    }

    /**
     * 返回nativeAd的type,1==大图，0==小图
     */
    public int getCardType() {
        return cardType;
    }
}
