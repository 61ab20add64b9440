/*
 * Receives the result of loading the cover image for NewResultNativeAdCardView and places it in
 * the card's fallback image view. A failure swaps in a bundled default picture, and a success
 * sizes the view to the bitmap's aspect ratio at a fixed height; the start and cancel callbacks do
 * nothing.
 */
package com.duapps.resultcard.ui;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.duapps.ad.base.LogHelper;
import com.duapps.utils.DensityUtils;
import com.duapps.scene.DrawableResources;

class CardImageListener implements ImageLoadingListener
{
           final NewResultNativeAdCardView cardView;
	CardImageListener (NewResultNativeAdCardView cardView){
		this.cardView=cardView;
	}
	@Override
	public void onLoadingStarted(String imageUri, View view)
	{		
		
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason)
	{		
		 LogHelper.d("getIconUrl==", "55"+failReason.getType() + ";");
		 cardView.fallbackImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
         cardView.fallbackImage.setImageResource(DrawableResources.new_res_page_big_default);
		
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
	{
		if (loadedImage != null)
		{
            // The width is scaled so the image keeps its aspect ratio at a 174dp height: a 400x200
            // bitmap at density 2 gives about 348 px, then 400*348/200 = 696 px wide. Multiplying
            // before dividing keeps integer precision.
            int width = DensityUtils.dip2px(cardView.getContext(), 174.0F);
			width = (loadedImage.getWidth() * width) / loadedImage.getHeight();
			FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL);
			cardView.fallbackImage.setLayoutParams(lps);
			cardView.fallbackImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
			cardView.fallbackImage.setImageBitmap(loadedImage);
		}
		
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view)
	{
	
		
	}

}
