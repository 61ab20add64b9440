/*
 * Forwards application-wide activity events to an AppCleaner: start to onStart, resume to
 * onResume2, stop to onPause and destroy to onStop, so any activity of the app counts.
 */
package com.duapps.antivirus.security.antivirus.scanner;

import android.app.Activity;

class AppCleanerLifecycle extends LifecycleAdapter {
    final AppCleaner cleaner;

    AppCleanerLifecycle(AppCleaner cleaner) {
        this.cleaner = cleaner;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        cleaner.onStart();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        cleaner.onResume2();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        cleaner.onPause();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        cleaner.onStop();
    }
}
