package io.presage.common.events;

/**
 * Where ad statuses are posted; nothing in this build listens to them.
 */
public final class AdEventBus {

    public static final AdEventBus INSTANCE = new AdEventBus();

    private AdEventBus() {
    }

    public static void post(AdStatusEvent event) {
    }
}
