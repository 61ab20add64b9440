/*
 * Callback that TimeoutScheduler invokes on the main thread when its handler gets message 4096 or
 * 4097.
 */
package com.evsavel.duprivacylock.logic.registry.core.api;

public interface TimeoutListener {
void onTimeout();
}
