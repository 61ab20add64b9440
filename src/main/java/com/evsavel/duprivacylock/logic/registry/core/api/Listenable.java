/*
 * Generic contract for registering and unregistering observers of type T through add and remove.
 */
package com.evsavel.duprivacylock.logic.registry.core.api;

public interface Listenable<T> {
void add(T t);
void remove(T t);
}
