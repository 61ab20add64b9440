package app.init;

import android.content.Context;

import com.renrelix.fsdk.core.RenreLixSdk;

/**
 * Before a card loads its ad: whether the host has set up the ad SDK with the card's placement
 * (the host does so at its start); the answer is kept for the cards' later checks.
 */
public final class SdkInitializer {
    private SdkInitializer() {
    }

    /** Layout group "A". */
    public static boolean init(Context context) {
        return context != null && RenreLixSdk.isAdReady();
    }

    /** The other layout groups: the same placement. */
    public static boolean initAlternate(Context context) {
        return init(context);
    }
}
