/*
 * Passes ad clicks signalled through DXClickListener to FacebookAdCardView.reportAction as action
 * "cl".
 */
package com.duapps.resultcard.ui;

class FacebookClickListener implements com.duapps.resultcard.adbase.DXClickListener
{
	final FacebookAdCardView cardView;
	FacebookClickListener(FacebookAdCardView cardView){
		this.cardView=cardView;
	}
	@Override
	public void onDXClick()
	{
      cardView.reportAction("cl");
	}
}
