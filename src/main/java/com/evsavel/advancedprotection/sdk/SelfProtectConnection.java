/*
 * Keeps a started-and-bound link to a service reached by action and, optionally, by package, and
 * rebinds when that service disconnects while still wanted. startAndBind starts the service,
 * falling back to binding only if the start fails, and binds through a single RebindingConnection.
 * unbindAndStop clears the bound flag, unbinds and sends a stop intent. The RebindingConnection
 * forwards callbacks to an optional listener and reads the shared bound flag to decide whether to
 * rebind. packageName is read afresh on each start or stop, so a caller may change it between
 * calls.
 */
package com.evsavel.advancedprotection.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class SelfProtectConnection {

    Context context;
    String packageName;
    String action;
    /**
     * Set by a bind that does not throw and cleared by unbindAndStop; RebindingConnection reads it
     * to decide on rebinding.
     */
    boolean bound;
    ServiceConnection listener;
    /**
     * One instance is used for every bind and unbind, since unbindService must receive the same
     * object that was bound.
     */
    ServiceConnection serviceConnection = new RebindingConnection(this);

    SelfProtectConnection(Context context, String packageName, String action, ServiceConnection listener) {
        // The application context keeps the binding from depending on a shorter-lived caller
        // context.
        this.context        = context.getApplicationContext();
        this.packageName    = packageName;
        this.action         = action;
        this.listener       = listener;
        // Binding starts as soon as the object is built.
        startAndBind();
    }
    boolean startAndBind() {
        try {
            Intent intent = new Intent();
            // A null package leaves the intent matched by action alone.
            if (packageName != null) {
                intent.setPackage(packageName);
            }
            intent.setAction(action);
            Log.i("selfprotect.api", String.format("start & bind: (%s)%s", packageName, action));
            try {
                context.startService(intent);
            } catch (Exception e) {
                // A failed start is only logged; binding is still attempted, and with
                // BIND_AUTO_CREATE it can still create the service.
                Log.w("selfprotect.api", String.format("start failed, binding only: (%s)%s", packageName, action), e);
            }
            context.getApplicationContext()
                    .bindService(
                            intent,
                            serviceConnection,
                            Context.BIND_AUTO_CREATE);
            // bound becomes true once bindService returns without throwing.
            return bound = true;
        } catch (Exception e) {
            // bound is left unchanged on failure. bindService's own boolean result is not
            // consulted, so false here means an exception was thrown.
            Log.w("selfprotect.api", String.format("bind failed: (%s)%s", packageName, action), e);
            return false;
        }
    }

    void unbindAndStop() {
        // The guard makes repeat calls do nothing. Clearing bound before unbinding stops a later
        // disconnect callback from rebinding.
        if (bound) {
            bound = false;
            Log.i("selfprotect.api", String.format("unbind & stop: (%s)%s", packageName, action));
            context.getApplicationContext()
                    .unbindService(
                            serviceConnection);
            Intent intent = new Intent();
            if (packageName != null) {
                intent.setPackage(packageName);
            }
            intent.setAction(action);
            intent.putExtra("stop", true);
            context.stopService(intent);
        }
    }

    /**
     * Forwards both callbacks to the outer listener when one is set, and rebinds after a
     * disconnect only while bound is still true.
     */
    static class RebindingConnection implements ServiceConnection {
        final SelfProtectConnection outer;

        RebindingConnection(final SelfProtectConnection outer) {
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
                // This calls startService again as well as bindService, so the service is
                // restarted, not only rebound.
                this.outer.startAndBind();
            }
        }
    }
}
