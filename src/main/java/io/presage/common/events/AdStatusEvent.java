package io.presage.common.events;

import io.presage.common.network.models.Ad;

/**
 * A status of one ad ("shown", ...), posted on the AdEventBus.
 */
public final class AdStatusEvent {

    private final String status;
    private final Ad ad;

    public AdStatusEvent(String status, Ad ad) {
        this.status = status;
        this.ad = ad;
    }

    public String getStatus() {
        return status;
    }

    public Ad getAd() {
        return ad;
    }
}
