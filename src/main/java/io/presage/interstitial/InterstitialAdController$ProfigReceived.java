package io.presage.interstitial;

import b.g.a.b_2;
import b.g.b.g;
import b.h_2;

import io.presage.common.profig.data.ProfigFullResponse;

/**
 * Passes the profig on to requestAds even when it is null, and requestAds then reports code 3.
 */
final class InterstitialAdController$ProfigReceived extends g implements b_2 {
   final InterstitialAdController owner;

   @Override
   public final Object a(Object result) {
      ProfigFullResponse profig = (ProfigFullResponse)result;
      this.onProfig(profig);
      return h_2.a;
   }

   private void onProfig(ProfigFullResponse profig) {
      InterstitialAdController.onProfigChecked(this.owner, profig);
   }

   InterstitialAdController$ProfigReceived(InterstitialAdController controller) {
      super(1);
      this.owner = controller;
   }
}
