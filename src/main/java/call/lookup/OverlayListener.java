/*
 * Shows and hides the call float window in response to lifecycle events from CallEventDispatcher.
 * Ringing and off-hook show caller info only when shouldShowOverlay passes. Rejection and session
 * end post hide tasks to a main-looper Handler, so window changes happen on the UI thread. The
 * outcome callbacks do nothing.
 */
package call.lookup;

import android.os.Handler;
import android.os.Looper;

import app.util.BlockSettings;
import app.util.PermissionChecker;

import com.renrelix.fsdk.callmonitor.component.CallFloatWindow;
import com.renrelix.fsdk.callmonitor.model.CallMessage;

public final class OverlayListener implements CallLifecycleListener {
    /**
     * Package-visible so DismissOverlayTask and HideOverlayTask can hide it.
     */
    CallFloatWindow overlay = new CallFloatWindow();
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * All must hold: permission granted, call filter off, caller ID not turned off, number not
     * whitelisted and overlay enabled.
     */
    private static boolean shouldShowOverlay(String number) {
        boolean show = false;
        if (PermissionChecker.isGranted() && !CallMessage.isCallFilterEnabled()) {
            BlockSettings.ensureLoaded();
            if (!BlockSettings.isCallerIdOff()) {
                BlockSettings.ensureLoaded();
                if (!BlockSettings.isWhitelisted(number)) {
                    BlockSettings.ensureLoaded();
                    if (BlockSettings.isOverlayEnabled()) {
                        show = true;
                    }
                }
            }
        }
        return show;
    }

    @Override
    public final void onCallStarted(CallMessage callMessage) {
    }

    @Override
    public final void onCallEnded(CallMessage callMessage) {
    }

    @Override
    public final void onCallAnswered(CallMessage callMessage) {
    }

    @Override
    public final void onCallMissed(CallMessage callMessage) {
    }

    @Override
    public final void onCallRejected(CallMessage callMessage) {
        this.handler.post(new DismissOverlayTask(this));
    }

    @Override
    public final void onCallRinging(CallMessage callMessage) {
        if (shouldShowOverlay(callMessage.phoneNumber)) {
            this.overlay.showCallInfo(callMessage);
        }
    }

    @Override
    public final void onCallOffHook(CallMessage callMessage) {
        if (shouldShowOverlay(callMessage.phoneNumber)) {
            CallFloatWindow callFloatWindow = this.overlay;
            callFloatWindow.showCallInfo(callMessage);
            callFloatWindow.retryRunnable = null;
            // Removing the pending showRunnable first keeps at most one queued, so it runs once,
            // 6000 ms after the latest off-hook; retryRunnable is cleared before that.
            callFloatWindow.handler.removeCallbacks(callFloatWindow.showRunnable);
            callFloatWindow.handler.postDelayed(callFloatWindow.showRunnable, 6000);
        }
    }

    @Override
    public final void onSessionEnd() {
        this.handler.post(new HideOverlayTask(this));
    }
}
