/*
 * Watches the system setting named gprs_connection_sim_setting for a GprsCommand. On each change
 * it passes the command's enabled flag to the listener as 1 or 0, for both state and value.
 * Changes are seen only after register has been called.
 */
package com.daldato.lazyswipe.command;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

class GprsObserver extends ContentObserver {

    final GprsCommand command;

    public GprsObserver(GprsCommand command, Handler handler) {
        super(handler);
        this.command = command;
    }

    public void register() {
        Uri uri = Settings.System.getUriFor("gprs_connection_sim_setting");
        command.resolver.registerContentObserver(uri, false, this);
    }

    @Override
    public void onChange(boolean selfChange) {
        // isEnabled is called before the listener check, so it runs even when no listener is set.
        // Its return value is unused.
        command.isEnabled();
        if (command.listener != null) {
            int state = command.enabled ? 1 : 0;
            command.listener.onStateChanged(command, state, state);
        }
    }
}
