package io.presage.interstitial;

import b.g.a.b_2;
import b.g.b.g;
import b.h_2;

/**
 * Any ad request failure ends in code 0, the same code a preload failure reports.
 */
final class InterstitialAdController$AdRequestFailed extends g implements b_2 {
   final InterstitialAdController owner;

   @Override
   public final Object a(Object error) {
      // The error value itself is ignored.
      this.reportError();
      return h_2.a;
   }

   private void reportError() {
      PresageInterstitialCallback cb = this.owner.getCallback();
      if(cb != null) {
         cb.onAdError(0);
      }

   }

   InterstitialAdController$AdRequestFailed(InterstitialAdController controller) {
      super(1);
      this.owner = controller;
   }
}
