package com.duapps.resultcard.ui;

/**
 * Reports a click action ("cl") for the native card whenever the shared click listener fires.
 */
class  CardClickListener implements com.duapps.resultcard.adbase.DXClickListener
{
	final NativeAdCardView2 cardView;
	
	CardClickListener(NativeAdCardView2 cardview)
	{
		this.cardView=cardview;
	}
	@Override
	public void onDXClick()
	{
	    cardView.reportAction("cl");
	}
}
