/*
 * Reports a media-view ad click only when the media view does not already record a click: it
 * passes the icon view to Utils.setViewOnClick and reports "cl".
 */
package com.duapps.resultcard.ui;

import com.duapps.ad.DuMediaCallBack;
import com.duapps.ad.base.Utils;

class FacebookMediaCallBack implements DuMediaCallBack
{
	final  FacebookAdCardView cardView;
	FacebookMediaCallBack(FacebookAdCardView cardView){
		this.cardView=cardView;
	}
	@Override
	public void onAdClick()
	{
		   if (cardView.mediaView != null && cardView.iconView != null && !cardView.mediaView.isClicked())
			{
				Utils.setViewOnClick(cardView.iconView);
				cardView.reportAction("cl");
			}
	}

}
