/*
 * Stacks one small ad card per ad into a single view and builds a source string for all of them.
 * The constructor stores the list and calls bindAd, which only calls initViews; that inflates the
 * container, creates each card through the card factory, offsets it, registers its clicks and tags
 * it with its index and source type. setOnClickListener hands a card click listener to every card
 * created so far.
 */
package com.daldato.lazyswipe.ad.extra;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daldato.lazyswipe.R;
import com.duapps.ad.entity.strategy.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * list of small ad cards, stacked vertically
 */
public class SmallAdCardList extends BaseCardView {
    private ViewGroup container;
    /**
     * Filled in initViews in the same order as ads; setOnClickListener walks it.
     */
    private List<BaseCardView> cards = new ArrayList<>();
    private List<NativeAd> ads;

    public SmallAdCardList(Context context, List<NativeAd> ads) {
        super(context);
        this.ads = ads;
        bindAd();
    }

    @Override
    protected void initViews() {
        // There is no initialized check here, so each call inflates the layout again and adds a
        // new set of cards.
        container = (ViewGroup) inflate(context, R.layout.swipe_small_card, this);
        NativeAd ad;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ads.size(); i++) {
            ad = ads.get(i);
            BaseCardView smallAdCard = AdCardFactory.createCard(context, AdCardType.SWIPESMALLCARD, ad, false);
            // The first card keeps the layout params it has; each later card gets a top margin of
            // i times (card height + card margin), e.g. 80 px height and 8 px margin put card 2 at
            // 176 px.
            if (i != 0) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, i * (context.getResources().getDimensionPixelSize(R.dimen.swipe_small_ad_card_height)
                        + context.getResources().getDimensionPixelSize(R.dimen.swipe_small_ad_card_margin)), 0, 0);
                smallAdCard.setLayoutParams(layoutParams);
            }
            container.addView(smallAdCard);
            cards.add(smallAdCard);
            smallAdCard.registerClickViews();
            // Each card's click info is its index and source type joined by '#'.
            smallAdCard.setClickInfo(i + "#" + ad.getSourceType());
            sb.append(i + "#" + ad.getSourceType()).append("&");
        }

        // Entries are joined with '&' and the trailing one is cut, so two ads with source types a
        // and b give "0#a&1#b", and no ads give an empty string.
        String text = sb.toString();
        if (text.endsWith("&")) {
            text = text.substring(0, text.length() - 1);
        }
        sourceIds = text;
    }

    @Override
    protected void bindAd() {
        //初始化各view
        initViews();
    }

    @Override
    protected void onViewReady(View view) {

    }

    public void setOnClickListener(CardClickListener listener) {
        // With no cards nothing happens; the listener only reaches cards already built, which
        // happens in the constructor.
        if (cards.size() > 0) {
            for (int i = 0; i < cards.size(); i++) {
                BaseCardView baseCardView = cards.get(i);
                baseCardView.setAdCardClickListener(listener);
            }
        }
    }
}
