package io.presage.interstitial;

import io.presage.mraid.loader.MraidLoadCallback;

public final class InterstitialAdController$AdsLoadedCallback implements MraidLoadCallback {
   final InterstitialAdController owner;

   @Override
   public final void onLoaded() {
      // Loaded is set before onAdLoaded so that the callback can call show right away.
      InterstitialAdController.markLoaded(this.owner);
      PresageInterstitialCallback cb = this.owner.getCallback();
      if(cb != null) {
         cb.onAdLoaded();
      }

   }

   @Override
   public final void onError() {
      PresageInterstitialCallback cb = this.owner.getCallback();
      if(cb != null) {
         cb.onAdError(0);
      }

   }

   InterstitialAdController$AdsLoadedCallback(InterstitialAdController controller) {
      super();
      this.owner = controller;
   }
}
