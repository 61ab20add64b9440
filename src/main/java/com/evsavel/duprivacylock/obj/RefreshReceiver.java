/*
 * Forwards each refresh broadcast's "packageName" extra and its "type" extra (default -1) to the
 * ValueCallback given at construction. The callback must be non-null, because onReceive calls it
 * directly.
 */
package com.evsavel.duprivacylock.obj;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evsavel.duprivacylock.base.ValueCallback;

public class RefreshReceiver extends BroadcastReceiver {
	private ValueCallback listener = null;

	public RefreshReceiver(ValueCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String packageName = intent.getStringExtra("packageName");
		int type = intent.getIntExtra("type", -1);
		listener.handle(packageName, type);
	}

}
