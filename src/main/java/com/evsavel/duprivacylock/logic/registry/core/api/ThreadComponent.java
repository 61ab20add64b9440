/*
 * Marker component type implemented by LooperThread; it declares no methods.
 */
package com.evsavel.duprivacylock.logic.registry.core.api;

public interface ThreadComponent extends Component {
}
