/*
 * A result-page card that is shown only when ResultCardContext reports it is enabled. bindView
 * expects a BaiduResultCard holder, makes the whole card report clicks, and sends a show report
 * once; if the holder has no result view, it returns before wiring anything or reporting.
 */
package com.duapps.antivirus.card;

import android.app.Activity;
import android.view.View;

import com.baidu.resultcard.ResultCardContext;
import com.duapps.antivirus.card.ui.BaiduResultCard;
import com.duapps.antivirus.card.ui.CardHolder;

/**
 * 广告卡片
 *
 */
public class ActiviterCard extends BaseCard {

    public ActiviterCard(EntranceType pageType, int position) {
        super(pageType, position);
    }

    @Override
    public CardViewType getCardType() {
        return CardViewType.ACTIVITER;
    }

    @Override
    public boolean shouldShow(EntranceType pageType) {
        return ResultCardContext.isEnabled();
    }

    @Override
    public String getCardName() {
        return CardKey.ACTIVITER.key;
    }

    @Override
    public void bindView(Activity activity, CardHolder cardHolder, Object dataModel, final int position) {
        final BaiduResultCard holder = (BaiduResultCard) cardHolder;
        if (holder.resultView != null) {
            holder.resultView.setCardOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the click with the card-area entrance tag clc_ca, at the position
                    // captured when the card was bound.
                    onCardClick(position);
                }
            });
        } else {
            return;
        }

        // The flag is cleared before reporting, so binding the same card again, such as on list
        // scroll, sends at most one show event.
        if (needsShowReport) {
            needsShowReport = false;
            reportShow(position);
        }
    }

    final void onCardClick(int position) {
        reportClick(position, "clc_ca");
    }
}
