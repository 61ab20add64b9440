/*
 * Lets a holder add or remove LifecycleCallback listeners for lifecycle events.
 */
package com.duapps.antivirus.security.antivirus.scanner;

public interface LifecycleRegistry {
	void addCallback(LifecycleCallback callback);
	void removeCallback(LifecycleCallback callback);
}
