/*
 * Turns the ad card into its own promo card when the user taps its close button. The visibility
 * changes and the background reset come first, then the ad is unregistered and destroyed, and
 * fillPromoContent refills the views the card already holds.
 */
package com.duapps.resultcard.ui;

import android.view.View;

import com.duapps.scene.ColorRes;
import com.duapps.scene.ViewIds;
import com.facebook.ads.AdChoicesView;

class AdChoicesClickListener implements View.OnClickListener
{
	final FacebookAdCardView cardView;
    final AdChoicesView adChoicesView;
	AdChoicesClickListener(FacebookAdCardView cardView,AdChoicesView adChoicesView){
		this.cardView=cardView;
		this.adChoicesView=adChoicesView;
	}
	@Override
	public void onClick(View v)
	{
		cardView.closeButton.setVisibility(View.GONE);
        cardView.fallbackImage.setVisibility(View.VISIBLE);
        cardView.mediaView.setVisibility(View.GONE);
        cardView.rootView.findViewById(ViewIds.ad_inner_layout).setBackgroundResource(ColorRes.list_item_background_normal);
        if (adChoicesView != null)
        {
        	cardView.adChoicesContainer.removeView(adChoicesView);
        }

        if (cardView.nativeAd != null)
        {
        	cardView.nativeAd.unregisterView();
        	cardView.nativeAd.destroy();
        	// Nulling the ad sends later card taps down the promo path in onCardClick and makes
        	// reportAction report nothing.
        	cardView.nativeAd = null;
        }

        cardView.fillPromoContent();		
	}
}
