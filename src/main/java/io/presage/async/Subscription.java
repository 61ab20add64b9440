package io.presage.async;

/**
 * What subscribe returns: the handle of a started task.
 */
public interface Subscription {
}
