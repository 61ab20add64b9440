package io.presage.interstitial;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import io.presage.common.profig.data.ProfigFullResponse;

/**
 * Runs the profig fetch inside the Task started by doLoad. The result can be null when a sync
 * still yields no profig.
 */
final class InterstitialAdController$GetProfigAndSyncIfNeeded extends FunctionReference implements Function0 {
   @Override
   public final Object invoke() {
      return this.fetchProfig();
   }

   @Override
   public final KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(InterstitialAdController.class);
   }

   @Override
   public final String getName() {
      return "getProfigAndSyncIfNeeded";
   }

   @Override
   public final String getSignature() {
      // The descriptor must stay in step with the controller's profig fetch, which takes no
      // arguments.
      return "getProfigAndSyncIfNeeded()Lio/presage/common/profig/data/ProfigFullResponse;";
   }

   private ProfigFullResponse fetchProfig() {
      return InterstitialAdController.getProfig((InterstitialAdController)this.receiver);
   }

   InterstitialAdController$GetProfigAndSyncIfNeeded(InterstitialAdController controller) {
      super(0, controller);
   }
}
