package io.presage.common.events;

import io.presage.common.network.models.Ad;

/**
 * A status of one ad ("shown", ...), posted on the AdEventBus.
 */
public final class AdStatusEvent {

    public AdStatusEvent(String status, Ad ad) {
    }
}
