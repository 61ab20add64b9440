package io.presage.interstitial;

import io.presage.common.profig.schedule.CompletionListener;

/**
 * Registered only while SDK init is in progress. On completion it runs doLoad directly, without
 * repeating loadWhenReady's connection check.
 */
public final class InterstitialAdController$SdkInitListener implements CompletionListener {
   final InterstitialAdController owner;

   @Override
   public final void complete() {
      InterstitialAdController.startLoad(this.owner);
   }

   InterstitialAdController$SdkInitListener(InterstitialAdController controller) {
      super();
      this.owner = controller;
   }
}
