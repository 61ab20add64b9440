/*
 * When the requested class extends this marker, the locator caches one instance per entry slot
 * instead of creating new ones.
 */
package com.evsavel.duprivacylock.logic.registry.core.api;

public interface SingletonComponent extends Component {
}
