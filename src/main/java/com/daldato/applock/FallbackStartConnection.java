/*
 * Service connection that, when binding fails, falls back to LockServiceManager.bindToFirstService
 * with the saved init package and the stored name.
 */
package com.daldato.applock;

class FallbackStartConnection extends CoreServiceConnection {
	final LockServiceManager manager;
	final String name;
	FallbackStartConnection(LockServiceManager lockServiceManager, String target, String name) {
		super(lockServiceManager, target);
		this.manager = lockServiceManager;
		this.name = name;
	}

	@Override
	void onBindFailed() {
		manager.bindToFirstService(manager.prefs.getInitPackage(), name);
	}
}
