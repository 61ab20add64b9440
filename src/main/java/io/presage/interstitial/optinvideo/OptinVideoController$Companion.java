package io.presage.interstitial.optinvideo;

public final class OptinVideoController$Companion {
    private OptinVideoController$Companion() {
    }

    /**
     * The byte argument is ignored; this object holds no state.
     */
    public OptinVideoController$Companion(byte marker) {
        this();
    }
}
