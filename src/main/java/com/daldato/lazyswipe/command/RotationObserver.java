/*
 * Watches the ACCELEROMETER_ROTATION system setting for a RotationCommand. On each change it
 * rereads the setting and passes 1 for on or 0 for off, as both state and value, to the command's
 * listener.
 */
package com.daldato.lazyswipe.command;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.daldato.lazyswipe.utils.Logger;

class RotationObserver extends ContentObserver {

    final RotationCommand command;

    public RotationObserver(RotationCommand rotationCommand, Handler handler) {
        super(handler);
        command = rotationCommand;
    }

    public void register() {
        Uri uri = Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION);
        // Passing false watches only this exact URI, not URIs below it.
        command.resolver.registerContentObserver(uri, false, this);
    }

    @Override
    public void onChange(boolean selfChange) {
        // When no listener is set, the setting is not even read.
        if (command.listener != null) {
            boolean isEnabled = command.isEnabled();
            Logger.log("RotationCommand", "screen rotation is open:" + isEnabled);
            int state = isEnabled ? 1 : 0;
            command.listener.onStateChanged(command, state, state);
        }
    }

}
