/*
 * Base frame view that renders one native ad. The constructor gets an image loader and then calls
 * the subclass hooks buildLayout, findViews and bindData, in that order, so child views must be
 * created before they are looked up and filled. Subclass field initializers have not yet run when
 * these hooks execute. registerClickViews makes the ad clickable and installs a callback that
 * forwards ad clicks to the card click listener. release drops that listener, unregisters and
 * destroys the ad, and clears the image memory cache. The listener is read and written only under
 * lock.
 */
package com.duapps.antivirus.card.ui;

import com.nostra13.universalimageloader.core.ImageLoader;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdDataCallBack;
import com.duapps.ad.DuMediaView;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.antivirus.base.ImageLoaderInit;
import com.duapps.antivirus.card.adview.CardClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNativeAdView extends FrameLayout {
	final Object lock = new Object();
    CardClickListener clickListener;
	protected NativeAd nativeAd;
	protected DuMediaView mediaView;
	protected ImageView coverImage;
	protected ImageView iconImage;
	protected TextView titleText;
	protected TextView bodyText;
    protected TextView ctaText;
	protected ImageLoader imageLoader;

	public BaseNativeAdView(Context context, NativeAd ad) {
		super(context);
		this.nativeAd = ad;
		imageLoader = ImageLoaderInit.getImageLoader(context);
		buildLayout();
		findViews();
		bindData();
	}

	public void registerClickViews() {
		// For the channel types accepted by needsClickViews, only the cover, icon, media view and
		// call-to-action that exist and are VISIBLE at call time become clickable, so bindData
		// must already have set their visibility; otherwise the whole view is registered.
		if (needsClickViews()) {
			List<View> clickViews = new ArrayList<View>();
			if (coverImage != null && coverImage.getVisibility() == View.VISIBLE) {
				clickViews.add(coverImage);
			}
			if (iconImage != null && iconImage.getVisibility() == View.VISIBLE) {
				clickViews.add(iconImage);
			}
			if (mediaView != null && mediaView.getVisibility() == View.VISIBLE) {
				clickViews.add(mediaView);
			}
			if (ctaText != null && ctaText.getVisibility() == View.VISIBLE) {
				clickViews.add(ctaText);
			}
			nativeAd.registerViewForInteraction(this, clickViews);
		} else {
			nativeAd.registerViewForInteraction(this);
		}
        // The click callback is installed after registration and is replaced on every call.
        setAdListener();
    }

    protected void setAdListener() {
        nativeAd.setMobulaAdListener(new DuAdDataCallBack() {
            @Override
            public void onAdLoaded(NativeAd ad) {

            }

            @Override
            public void onAdError(AdError error) {

            }

            @Override
            public void onAdClick() {
                LogHelper.d("View" , "onAd click , adTitle = " + nativeAd.getAdTitle());
                // Holding lock here stops release from clearing the listener between the null
                // check and the call.
                synchronized (lock) {
                    if (clickListener != null) {
                        clickListener.onCardClicked();
                    }
                }
            }
        });
	}

	/**
	 * A view is built only around a loaded ad, so it holds one until release.
	 */
	public boolean isLoaded() {
		return nativeAd != null;
	}

	/**
	 * nativeAd must be non-null here; both a null and an empty URL count as no cover image.
	 */
	public boolean hasCoverImage() {
		String coverImageurl = nativeAd.getAdCoverImageUrl();
		return !TextUtils.isEmpty(coverImageurl);
	}

	public void release() {
		// Cleared under lock before the ad is torn down, so a click callback arriving afterwards
		// finds no listener.
		synchronized (lock) {
			clickListener = null;
		}

		//unregister all views
		nativeAd.unregisterView();

		nativeAd.destroy();
		imageLoader.clearMemoryCache();
	}

	public void setDXClickListener(CardClickListener clickListener) {
        synchronized (lock) {
            this.clickListener = clickListener;
        }
	}

	public String getSourceType() {
		return nativeAd.getSourceType();
	}

    public int getAdChannelType() {
        return nativeAd.getAdChannelType();
    }

    // only channel types 2 and 10 register the individual click views
    protected boolean needsClickViews() {
        return nativeAd != null && (nativeAd.getAdChannelType() == DuNativeAd.CHANNEL_TYPE_FB || nativeAd.getAdChannelType() == DuNativeAd.CHANNEL_TYPE_FB1);
	}

	protected abstract void buildLayout();

	protected abstract void findViews();

	protected abstract void bindData();

}
