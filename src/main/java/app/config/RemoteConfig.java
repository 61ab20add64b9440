package app.config;

/**
 * The caller-ID SDK's choice of config source (the ad-union slot config, mode B, or the SDK's own
 * config server, mode A, the default) and of its cards' ad view.
 */
public final class RemoteConfig {
    private static final RemoteConfig INSTANCE = new RemoteConfig();
    public boolean useAdUnionConfig;
    /** Whether the card's ad view takes the in-house media view (else the network's native ad). */
    public boolean useAdMediaView;

    private RemoteConfig() {
    }

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }

    /** The card is gone: its ad lets go of the views it was registered on. */
    public void releaseAd(com.duapps.ad.DuNativeAd ad) {
        if (ad != null) {
            ad.unregisterView();
        }
    }
}
