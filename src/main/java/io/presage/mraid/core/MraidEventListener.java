package io.presage.mraid.core;

import io.presage.mraid.MraidEvent;

/**
 * Receives the MRAID events of the ads it registered for.
 */
public interface MraidEventListener {

    void onMraidEvent(MraidEvent event);
}
