/*
 * Loads the ad cover into FacebookAdCardView's fallback image, stretched with FIT_XY. A failure or
 * a null bitmap shows the bundled default picture instead; the start and cancel callbacks do
 * nothing.
 */
package com.duapps.resultcard.ui;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.duapps.scene.DrawableResources;

class FacebookImageListener implements ImageLoadingListener
{
	final FacebookAdCardView cardView;
	FacebookImageListener(FacebookAdCardView cardView){
		this.cardView=cardView;
	}
	@Override
	public void onLoadingStarted(String imageUri, View view)
	{
		
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason)
	{
        // The scale type is set before the image so the default picture fills the view the way a
        // loaded cover would.
        cardView.fallbackImage.setScaleType(ImageView.ScaleType.FIT_XY);
        cardView.fallbackImage.setImageResource(DrawableResources.new_res_page_big_default);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
	{
        cardView.fallbackImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // A completed load can still deliver null, and that case is treated like a failure.
        if (loadedImage != null)
        {
        	cardView.fallbackImage.setImageBitmap(loadedImage);
        }
        else
        {
        	cardView.fallbackImage.setImageResource(DrawableResources.new_res_page_big_default);
        }
		
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view)
	{
		
	}

}
