/*
 * Runs UpdateChecker's dialog methods on the Looper thread where the handler was built. Message 1
 * shows the failure dialog, 2 shows the no-update dialog, and 3 shows the update dialog with its
 * UpdateInfo.
 */
package com.duapps.antivirus.update;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class UpdateHandler extends Handler
{
	final UpdateChecker owner;
	UpdateHandler(UpdateChecker owner) {
		super();
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		// checking update failed
		case 1:
			owner.showCheckFailed();
			break;
		case 2:
			// show reason, if checking succeed, but no updates available
			owner.showNoUpdate();
			break;
		case 3:
			UpdateInfo info = (UpdateInfo) msg.obj;
			owner.showUpdateDialog(info);
			break;
		default:
			break;
		}
	}
}
