package io.presage.interstitial;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import io.presage.common.profig.data.ProfigFullResponse;

/**
 * Passes the profig on to requestAds even when it is null, and requestAds then reports code 3.
 */
final class InterstitialAdController$ProfigReceived extends Lambda implements Function1 {
   final InterstitialAdController owner;

   @Override
   public final Object invoke(Object result) {
      ProfigFullResponse profig = (ProfigFullResponse)result;
      this.onProfig(profig);
      return Unit.INSTANCE;
   }

   private void onProfig(ProfigFullResponse profig) {
      InterstitialAdController.onProfigChecked(this.owner, profig);
   }

   InterstitialAdController$ProfigReceived(InterstitialAdController controller) {
      super(1);
      this.owner = controller;
   }
}
