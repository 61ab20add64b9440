package app.config;

/**
 * The caller-ID SDK's choice of config source: the ad-union slot config (mode B) or the SDK's own
 * config server (mode A, the default).
 */
public final class RemoteConfig {
    private static final RemoteConfig INSTANCE = new RemoteConfig();
    public boolean useAdUnionConfig;

    private RemoteConfig() {
    }

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }
}
