package io.presage.interstitial;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import io.presage.common.network.models.AdResponse;

import java.util.Collection;

/**
 * An empty ad list gives onAdNotAvailable and stores nothing. A non-empty list gives onAdAvailable
 * before preloading starts, so onAdLoaded or onAdNotLoaded follows later.
 */
final class InterstitialAdController$AdRequestSucceeded extends Lambda implements Function1 {
   final InterstitialAdController owner;

   @Override
   public final Object invoke(Object result) {
      AdResponse response = (AdResponse)result;
      this.handleResponse(response);
      return Unit.INSTANCE;
   }

   private void handleResponse(AdResponse response) {
      if(!response.getAds().isEmpty()) {
         PresageInterstitialCallback cb = this.owner.getCallback();
         if(cb != null) {
            cb.onAdAvailable();
         }

         InterstitialAdController.onAdsReceived(this.owner, CollectionsKt.toMutableList((Collection)response.getAds()));
      } else {
         PresageInterstitialCallback cb = this.owner.getCallback();
         if(cb != null) {
            cb.onAdNotAvailable();
         }
      }

   }

   InterstitialAdController$AdRequestSucceeded(InterstitialAdController controller) {
      super(1);
      this.owner = controller;
   }
}
