package io.presage.interstitial;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import io.presage.mraid.MraidEvent;

/**
 * Registered per ad id in show. It forwards every MRAID event of those ads to the controller's
 * onMraidEvent.
 */
final class InterstitialAdController$SendShowEvent extends FunctionReference implements Function1 {
   @Override
   public final Object invoke(Object event) {
      MraidEvent mraidEvent = (MraidEvent)event;
      this.sendShowEvent(mraidEvent);
      return Unit.INSTANCE;
   }

   @Override
   public final KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(InterstitialAdController.class);
   }

   @Override
   public final String getName() {
      return "sendShowEvent";
   }

   @Override
   public final String getSignature() {
      // The descriptor names a method taking one MraidEvent and returning void, and it must match
      // sendShowEvent.
      return "sendShowEvent$presage_interstitial_prodRelease(Lio/presage/mraid/MraidEvent;)V";
   }

   private void sendShowEvent(MraidEvent event) {
      ((InterstitialAdController)this.receiver).onMraidEvent(event);
   }

   InterstitialAdController$SendShowEvent(InterstitialAdController controller) {
      super(1, controller);
   }
}
