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
    /** Whether the card picks the AdMob install or content layout by the ad's channel (4, 5) rather than by its class. */
    public boolean enabled;

    private RemoteConfig() {
    }

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }

    /** The network's ad behind the in-house one, or null. */
    public com.duapps.ad.entity.strategy.NativeAd toNativeAd(com.duapps.ad.DuNativeAd ad) {
        return ad == null ? null : ad.getCacheAd();
    }

    /** The card is gone: its ad lets go of the views it was registered on. */
    public void releaseAd(com.duapps.ad.DuNativeAd ad) {
        if (ad != null) {
            ad.unregisterView();
        }
    }
}
