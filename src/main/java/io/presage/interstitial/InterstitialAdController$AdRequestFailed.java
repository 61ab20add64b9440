package io.presage.interstitial;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

/**
 * Any ad request failure ends in code 0, the same code a preload failure reports.
 */
final class InterstitialAdController$AdRequestFailed extends Lambda implements Function1 {
   final InterstitialAdController owner;

   @Override
   public final Object invoke(Object error) {
      // The error value itself is ignored.
      this.reportError();
      return Unit.INSTANCE;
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
