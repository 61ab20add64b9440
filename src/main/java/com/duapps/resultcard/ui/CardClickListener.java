/*
 * Forwards ad clicks signalled through DXClickListener to NewResultNativeAdCardView.reportAction
 * with the action code "cl".
 */
package com.duapps.resultcard.ui;

class  CardClickListener implements com.duapps.resultcard.adbase.DXClickListener
{
	final NewResultNativeAdCardView cardView;
	
	CardClickListener(NewResultNativeAdCardView cardview)
	{
		this.cardView=cardview;
	}
	@Override
	public void onDXClick()
	{
	    cardView.reportAction("cl");
	}
}
