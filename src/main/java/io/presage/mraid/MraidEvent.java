package io.presage.mraid;

/**
 * An event of one ad's MRAID session ("impression", "adClosed", ...), keyed by the ad's id.
 */
public class MraidEvent {

    private final String adId;
    private final String name;

    public MraidEvent(String adId, String name) {
        this.adId = adId;
        this.name = name;
    }

    public final String getAdId() {
        return adId;
    }

    public final String getName() {
        return name;
    }
}
