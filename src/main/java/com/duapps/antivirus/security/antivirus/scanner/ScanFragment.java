package com.duapps.antivirus.security.antivirus.scanner;

import android.support.v4.app.Fragment;

/**
 * Forwards the fragment's d, t, e and f lifecycle calls to an optional callback, each after the
 * superclass call has run.
 */
public class ScanFragment extends Fragment {

    private ScanController controller;
    private LifecycleCallback lifecycleCallback;

    public void setController(ScanController controller) {
        this.controller = controller;
    }

    public ScanController getController() {
        return controller;
    }

    public void setLifecycleCallback(LifecycleCallback lifecycleCallback) {
        this.lifecycleCallback = lifecycleCallback;
    }

    @Override
    public void d() {
        super.d();
        if(lifecycleCallback != null) {
            lifecycleCallback.onStart();
        }
    }

    @Override
    public void t() {
        super.t();
        if(lifecycleCallback != null) {
            // Here t maps to onResume2, not onResume.
            lifecycleCallback.onResume2();
        }
    }

    @Override
    public void e() {
        super.e();

        // No callback is registered by default; a null callback just skips the forward.
        if(lifecycleCallback != null) {
            lifecycleCallback.onPause();
        }
    }

    @Override
    public void f() {
        super.f();

        if(lifecycleCallback != null) {
            lifecycleCallback.onStop();
        }
    }
}
