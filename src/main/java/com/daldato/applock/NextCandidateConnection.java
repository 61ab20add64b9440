/*
 * Service connection that, when a bind fails, asks LockServiceManager.bindFromResolveInfo to try
 * the entry after index in the same items list. It passes name and packageName through unchanged,
 * so repeated failures walk the candidates in order.
 */
package com.daldato.applock;

import java.util.List;

class NextCandidateConnection extends CoreServiceConnection {
	final LockServiceManager manager;
	final List items;
	final int index;
	final String name;
	final String packageName;
	NextCandidateConnection(LockServiceManager lockServiceManager, String target, List items, int index, String name, String packageName) {
		super(lockServiceManager, target);
		this.manager = lockServiceManager;
		this.items = items;
		this.index = index;
		this.name = name;
		this.packageName = packageName;
	}

	@Override
	void onBindFailed() {
		// try next one
		manager.bindFromResolveInfo(items, index + 1, name, packageName);
	}
}
