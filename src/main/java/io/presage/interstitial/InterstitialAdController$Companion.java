package io.presage.interstitial;

/**
 * Holds no state. The byte argument is ignored and only separates this constructor from the
 * private one.
 */
public final class InterstitialAdController$Companion {
   private InterstitialAdController$Companion() {
   }

   public InterstitialAdController$Companion(byte marker) {
      this();
   }
}
