/*
 * Marks a component that lets MessageListener objects register and unregister through add and
 * remove.
 */
package com.evsavel.duprivacylock.logic.registry.core.api;

public interface Broadcaster extends Component, Listenable<MessageListener> {
}
