/*
 * Broadcast receiver that passes a NetworkCommand's enabled flag to the command's listener as 1 or
 * 0 each time a broadcast arrives.
 */
package com.daldato.lazyswipe.command;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NetworkReceiver extends BroadcastReceiver {
    final NetworkCommand command;

    NetworkReceiver(NetworkCommand command) {
        this.command = command;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (command.listener != null) {
            command.isEnabled();
            int state = command.enabled ? 1 : 0;
            // No callback is made while networkType is 11 or 13. For any other type, the same 1 or
            // 0 is sent as both state and value.
            if (command.networkType != 11 && command.networkType != 13) {
                command.listener.onStateChanged(command, state, state);
            }
        }
    }
}
