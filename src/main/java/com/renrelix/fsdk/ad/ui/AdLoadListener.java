/*
 * Renders the outcome of one native ad request into the NativeAdCard that owns this listener. On
 * load, the ad container is cleared and the headline, description, call-to-action and icon are
 * filled. The image area is sized from the screen width, and the ad's channel type then picks one
 * of three rendering paths. A click dismisses the card, and an error collapses the ad container.
 * All state read or written lives on the owner card. A successful load ends by marking the card
 * loaded and asking any holder to fill its card container.
 */
package com.renrelix.fsdk.ad.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.ArrayList;

import app.config.RemoteConfig;
import app.util.DisplayUtils;
import app.util.ImageLoadTask;
import com.renrelix.fsdk.ColorResources;
import com.renrelix.fsdk.DimenResources;
import com.renrelix.fsdk.ResourceIds;

final class AdLoadListener extends DuAdListener {
   AdLoadListener(NativeAdCard owner) {
      this.owner = owner;
   }

   @Override
   public final void onAdLoaded(DuNativeAd ad) {
      new StringBuilder("HalfUI adloaded ").append(this.owner.scene);
      if(ad == null) {
         this.owner.adContainer.removeAllViews();
      } else {
         // Clearing first makes a repeated load replace the previous ad views instead of stacking
         // on them.
         this.owner.adContainer.removeAllViews();
         String shortDesc = ad.getShortDesc();
         String title = ad.getTitle();
         // RemoteConfig turns the loaded ad into a wrapper. A null wrapper skips every channel
         // branch below, but the text fields and icon are still set and the card is still marked
         // loaded.
         NativeAd wrappedAd = RemoteConfig.getInstance().toNativeAd(ad);
         String imageUrl = ad.getImageUrl();
         String iconUrl = ad.getIconUrl();
         // The builder result is discarded; it is only built when wrappedAd is non-null.
         if(wrappedAd != null) {
            new StringBuilder("n Name :").append(wrappedAd.getClass().getSimpleName()).append(" RealData: ")
                  .append(wrappedAd.getRealData().getClass().getSimpleName()).append(" title::").append(title);
         }
         // The icon is fetched asynchronously into iconView. The task is given dc_ad_icon and is
         // kept on the owner in clickTracker.
         this.owner.clickTracker = new ImageLoadTask(this.owner.iconView, ResourceIds.dc_ad_icon);
         this.owner.clickTracker.execute(new String[]{iconUrl});
         String tag = NativeAdCard.TAG;
         this.owner.headlineView.setText(title);
         this.owner.descView.setText(shortDesc);
         this.owner.downloadView.setText(ad.getCallToAction());
         if(wrappedAd != null) {
            int adChannelType = ad.getAdChannelType();
            if(adChannelType == 2) {
               // Channel 2 delivers a Facebook native ad with its own media and AdChoices views
               NativeAdCard card = this.owner;
               int dimensionPixelOffset = card.adView.getContext().getResources()
                     .getDimensionPixelOffset(DimenResources.dp_24);
               // The image area spans the screen width minus the dp_24 offset.
               int width = DisplayUtils.getScreenWidth() - dimensionPixelOffset;
               ViewGroup.LayoutParams layoutParams = card.imageWrap.getLayoutParams();
               layoutParams.width = width;
               // The height keeps a fixed ratio to the width. For example, a width of 1000 px
               // gives (int)(1000 * 0.5236F) = 523 px.
               layoutParams.height = (int)(width * 0.5236F);
               card.imageWrap.setLayoutParams(layoutParams);
               // The capacity of 3 matches the three views added as clickable below.
               ArrayList<View> clickableViews = new ArrayList<>(3);
               // The Facebook-specific setup sits inside a catch. A failed cast or runtime error
               // from that library only drops the media and AdChoices views, and the ad view is
               // still attached and registered afterwards.
               try {
                  com.facebook.ads.NativeAd realData = (com.facebook.ads.NativeAd)wrappedAd.getRealData();
                  AdChoicesView adChoicesView = new AdChoicesView(card.contextRef.get(), realData, true);
                  // The card may supply its own media view. When it returns null, a Facebook
                  // MediaView bound to the same ad and set to autoplay is used instead.
                  View mediaView = card.createMediaView(ad, wrappedAd);
                  if(mediaView == null) {
                     MediaView defaultMediaView = new MediaView(card.contextRef.get());
                     defaultMediaView.setNativeAd(realData);
                     defaultMediaView.setAutoplay(true);
                     mediaView = defaultMediaView;
                  }
                  card.imageWrap.addView(mediaView);
                  card.choicesContainer.addView(adChoicesView);
                  card.choicesContainer.setVisibility(View.VISIBLE);
                  realData.getAdChoicesLinkUrl();
               } catch (RuntimeException e) {
                  e.printStackTrace();
               }
               card.adContainer.addView(card.adView);
               clickableViews.add(card.downloadView);
               clickableViews.add(card.iconView);
               clickableViews.add(card.imageWrap);
               // Only this channel passes an explicit list of clickable views: the download
               // button, the icon and the image area.
               card.nativeAd.registerViewForInteraction(card.adView, clickableViews);
               card.adView.setVisibility(View.VISIBLE);
            } else if(adChannelType == 1) {
               NativeAdCard card = this.owner;
               // Channel 1 shows the large image in a fresh ImageView filled by ImageLoadTask with
               // dc_ad_img, and it registers the whole adView for interaction.
               ImageView imageView = new ImageView(card.contextRef.get());
               int dimensionPixelOffset = card.adView.getContext().getResources()
                     .getDimensionPixelOffset(DimenResources.dp_24);
               int width = DisplayUtils.getScreenWidth() - dimensionPixelOffset;
               ViewGroup.LayoutParams layoutParams = card.imageWrap.getLayoutParams();
               layoutParams.width = width;
               layoutParams.height = (int)(width * 0.5236F);
               imageView.setVisibility(View.VISIBLE);
               card.imageWrap.addView(imageView);
               card.impressionTracker = new ImageLoadTask(imageView, ResourceIds.dc_ad_img);
               card.impressionTracker.execute(new String[]{imageUrl});
               card.adContainer.addView(card.adView);
               card.nativeAd.registerViewForInteraction(card.adView);
               card.adView.setVisibility(View.VISIBLE);
            } else {
               // Every other channel type loads the image the same way. This path does not attach
               // adView itself; rendering is left to showInstallAd or showContentAd on the card.
               NativeAdCard card = this.owner;
               ImageView imageView = new ImageView(card.contextRef.get());
               int dimensionPixelOffset = card.adView.getContext().getResources()
                     .getDimensionPixelOffset(DimenResources.dp_24);
               int width = DisplayUtils.getScreenWidth() - dimensionPixelOffset;
               ViewGroup.LayoutParams layoutParams = card.imageWrap.getLayoutParams();
               layoutParams.width = width;
               layoutParams.height = (int)(width * 0.5236F);
               imageView.setVisibility(View.VISIBLE);
               card.imageWrap.addView(imageView);
               card.impressionTracker = new ImageLoadTask(imageView, ResourceIds.dc_ad_img);
               card.impressionTracker.execute(new String[]{imageUrl});
               // When the RemoteConfig flag is off, the format is chosen from the runtime class of
               // the wrapped ad. When it is on, type 4 shows an install ad, type 5 shows a content
               // ad, and any other type shows neither.
               if(!RemoteConfig.getInstance().enabled) {
                  if(wrappedAd.getRealData() instanceof NativeAppInstallAd) {
                     card.showInstallAd();
                  } else if(wrappedAd.getRealData() instanceof NativeContentAd) {
                     card.showContentAd();
                  }
               } else if(adChannelType == 4) {
                  card.showInstallAd();
               } else if(adChannelType == 5) {
                  card.showContentAd();
               }
            }
         }

         // This runs for every non-null ad, whichever branch above ran or was skipped.
         this.owner.adLoaded = true;
         if(this.owner.adHolder != null) {
            this.owner.adHolder.fillCardContainer();
         }
      }
   }

   @Override
   public final void onClick(DuNativeAd ad) {
      // A click dismisses the card only when it has both a context reference and a close listener.
      if(this.owner.contextRef != null && this.owner.closeListener != null) {
         this.owner.closeListener.onDismiss();
      }
   }

   @Override
   public final void onError(DuNativeAd ad, AdError error) {
      // On failure the container is emptied, made transparent and set to GONE so it takes no
      // layout space.
      this.owner.adContainer.removeAllViews();
      this.owner.adContainer.setBackgroundResource(ColorResources.transparent);
      this.owner.adContainer.setVisibility(View.GONE);
      new StringBuilder("\u62c9\u53d6\u5e7f\u544a\u5931\u8d25 \uff1a").append(error.getErrorMessage());
   }

   final NativeAdCard owner;
}
