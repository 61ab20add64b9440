package com.duapps.antivirus.security.antivirus.scanner;

import android.support.v4.app.Fragment;

/**
 * Forwards the fragment's onStart, onResume, onPause and onStop lifecycle calls to an optional callback, each after the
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
    public void onStart() {
        super.onStart();
        if(lifecycleCallback != null) {
            lifecycleCallback.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(lifecycleCallback != null) {
            // Here onResume maps to onResume2, not onResume.
            lifecycleCallback.onResume2();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // No callback is registered by default; a null callback just skips the forward.
        if(lifecycleCallback != null) {
            lifecycleCallback.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if(lifecycleCallback != null) {
            lifecycleCallback.onStop();
        }
    }
}
