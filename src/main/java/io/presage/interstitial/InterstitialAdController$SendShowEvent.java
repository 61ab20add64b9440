package io.presage.interstitial;

import b.a.h;
import b.g.a.b_2;
import b.g.b.a_2;
import b.g.b.d_2;
import b.h_2;

import io.presage.mraid.MraidEvent;

/**
 * Registered per ad id in show. It forwards every MRAID event of those ads to the controller's
 * onMraidEvent.
 */
final class InterstitialAdController$SendShowEvent extends d_2 implements b_2 {
   @Override
   public final Object a(Object event) {
      MraidEvent mraidEvent = (MraidEvent)event;
      this.sendShowEvent(mraidEvent);
      return h_2.a;
   }

   @Override
   public final h a() {
      return a_2.a(InterstitialAdController.class);
   }

   @Override
   public final String b() {
      return "sendShowEvent";
   }

   @Override
   public final String c() {
      // The descriptor names a method taking one MraidEvent and returning void, and it must match
      // sendShowEvent.
      return "sendShowEvent$presage_interstitial_prodRelease(Lio/presage/mraid/MraidEvent;)V";
   }

   private void sendShowEvent(MraidEvent event) {
      ((InterstitialAdController)this.b_3).onMraidEvent(event);
   }

   InterstitialAdController$SendShowEvent(InterstitialAdController controller) {
      super(1, controller);
   }
}
