package com.evsavel.advancedprotection.sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

/**
 * Forwards connection events to the optional listener and keeps the binding alive.
 */
class SelfProtectConnection$1 implements ServiceConnection {
    final SelfProtectConnection outer;

    SelfProtectConnection$1(final SelfProtectConnection outer) {
        super();
        this.outer = outer;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        if (this.outer.listener != null) {
            this.outer.listener.onServiceConnected(componentName, iBinder);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        if (this.outer.listener != null) {
            this.outer.listener.onServiceDisconnected(componentName);
        }
        // remote service went away while still bound, rebind automatically
        if (this.outer.bound) {
            Log.i("selfprotect.api", String.format("rebinding to %s", this.outer.action));
            this.outer.bindService3();
        }
    }
}
