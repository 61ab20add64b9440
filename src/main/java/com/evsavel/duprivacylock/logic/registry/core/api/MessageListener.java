/*
 * Told of each broadcast object through onMessage, then through onDiscard once that delivery has
 * finished.
 */
package com.evsavel.duprivacylock.logic.registry.core.api;

public interface MessageListener {
void onMessage(Object message);
void onDiscard(Object message);
}
