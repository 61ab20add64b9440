/*
 * A card of the DISPATCHER view type. It is shown only while ResultCardContext reports itself
 * enabled. Binding puts a click listener on the ad view inside its AdCardHolder that reports a
 * click. It also reports a show once per card instance.
 */
package com.duapps.antivirus.card;

import android.app.Activity;
import android.view.View;

import com.baidu.resultcard.ResultCardContext;
import com.duapps.antivirus.card.ui.AdCardHolder;
import com.duapps.antivirus.card.ui.CardHolder;

/**
 * 分发卡片
 */

public class DispatcherCard extends BaseCard {
	public DispatcherCard(EntranceType entranceType, int p) {
		super(entranceType, p);
	}

	@Override
	public CardViewType getCardType() {
		return CardViewType.DISPATCHER;
	}

	@Override
	public boolean shouldShow(EntranceType entranceType) {
		return ResultCardContext.isEnabled();
	}

	@Override
	public String getCardName() {
		return CardKey.DISPATCHER.key;
	}

	@Override
	public void bindView(final Activity activity, CardHolder holder, Object data, final int position) {
		// The holder must be an AdCardHolder, which comes from this card type's view creation; any
		// other holder fails the cast.
		AdCardHolder adHolder = (AdCardHolder)holder;
		if (adHolder.adView != null) {
			adHolder.adView.setCardOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onCardClick(activity, position);
				}
			});
			// Rows bind again on every scroll. Clearing the inherited flag first keeps the show
			// report to a single one per card.
			if (needsShowReport) {
				needsShowReport = false;
				reportShow(position);
			}
		}
	}

	private void onCardClick(Activity activity, final int position) {
		reportClick(position, "clc_ca");
	}
}
