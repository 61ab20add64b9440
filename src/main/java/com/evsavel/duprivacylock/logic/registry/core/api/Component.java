/*
 * Marker interface with no methods; the locator only hands out classes assignable to it.
 */
package com.evsavel.duprivacylock.logic.registry.core.api;

public interface Component {
}
