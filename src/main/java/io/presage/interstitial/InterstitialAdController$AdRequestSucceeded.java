package io.presage.interstitial;

import b.d.f;
import b.g.a.b_2;
import b.g.b.g;
import b.h_2;

import io.presage.common.network.models.AdResponse;

import java.util.Collection;

/**
 * An empty ad list gives onAdNotAvailable and stores nothing. A non-empty list gives onAdAvailable
 * before preloading starts, so onAdLoaded or onAdNotLoaded follows later.
 */
final class InterstitialAdController$AdRequestSucceeded extends g implements b_2 {
   final InterstitialAdController owner;

   @Override
   public final Object a(Object result) {
      AdResponse response = (AdResponse)result;
      this.handleResponse(response);
      return h_2.a;
   }

   private void handleResponse(AdResponse response) {
      if(!response.getAds().isEmpty()) {
         PresageInterstitialCallback cb = this.owner.getCallback();
         if(cb != null) {
            cb.onAdAvailable();
         }

         InterstitialAdController.onAdsReceived(this.owner, f.a((Collection)response.getAds()));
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
