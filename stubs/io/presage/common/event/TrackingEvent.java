/*
 * Stand-in for the Presage (Ogury) ad SDK's missing core, an ad service that is not rebuilt: a
 * tracking event ("LOAD", "SHOW").
 */
package io.presage.common.event;

public final class TrackingEvent {

    public TrackingEvent(String name) {
    }
}
