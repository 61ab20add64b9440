package io.presage.interstitial;

import b.a.h;
import b.g.a.a_2;
import b.g.b.d_2;

import io.presage.common.profig.data.ProfigFullResponse;

/**
 * Runs the profig fetch inside the Task started by doLoad. The result can be null when a sync
 * still yields no profig.
 */
final class InterstitialAdController$GetProfigAndSyncIfNeeded extends d_2 implements a_2 {
   @Override
   public final Object a_() {
      return this.fetchProfig();
   }

   @Override
   public final h a() {
      return b.g.b.a_2.a(InterstitialAdController.class);
   }

   @Override
   public final String b() {
      return "getProfigAndSyncIfNeeded";
   }

   @Override
   public final String c() {
      // The descriptor must stay in step with the controller's profig fetch, which takes no
      // arguments.
      return "getProfigAndSyncIfNeeded()Lio/presage/common/profig/data/ProfigFullResponse;";
   }

   private ProfigFullResponse fetchProfig() {
      return InterstitialAdController.getProfig((InterstitialAdController)this.b_3);
   }

   InterstitialAdController$GetProfigAndSyncIfNeeded(InterstitialAdController controller) {
      super(0, controller);
   }
}
