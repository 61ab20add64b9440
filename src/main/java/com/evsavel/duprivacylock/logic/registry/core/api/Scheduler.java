/*
 * Marker component type implemented by TimeoutScheduler; it declares no methods.
 */
package com.evsavel.duprivacylock.logic.registry.core.api;

public interface Scheduler extends Component {
}
