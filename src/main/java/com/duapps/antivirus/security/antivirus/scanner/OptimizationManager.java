/*
 * Binds a scan controller to a FragmentActivity through a tagged ScanFragment and forwards
 * lifecycle events to registered callbacks. attach finds or adds the fragment and reuses the
 * controller the fragment already holds; otherwise it creates one and registers it as the
 * fragment's lifecycle callback. Scans run through an ApkScanTask and cleans through a
 * ParallelScanController. Both receive the listener field as it stands at the call, so listeners
 * should be set first.
 */
package com.duapps.antivirus.security.antivirus.scanner;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class OptimizationManager implements LifecycleCallback, LifecycleRegistry, ScanController {
    /**
     * A weakly keyed set, so a callback that nothing else references can drop out; callers must
     * keep their own reference for as long as they want events.
     */
    private Set<LifecycleCallback> callbacks = Collections.newSetFromMap(new WeakHashMap<LifecycleCallback, Boolean>());

    private ScanTask scanTask = new ApkScanTask();
    /**
     * Held weakly so the manager does not keep the activity alive.
     */
    private WeakReference<android.support.v4.app.FragmentActivity> fragmentRef;
    private CleanController cleanController = new ParallelScanController(this);

    private ScanListener scanListener;
    private CleanProgressListener cleanListener;

    private boolean started;
    private boolean resumed;
    private boolean stopped;

    public static ScanController attach(android.support.v4.app.FragmentActivity activity) {

        android.support.v4.app.FragmentManager fm = activity.getSupportFragmentManager();
        // The fixed tag is how a later attach on the same activity finds this fragment and its
        // controller.
        ScanFragment scanFragment = (ScanFragment) fm.findFragmentByTag("com.duapps.OptimizationFragment");

        if (scanFragment == null) {
            scanFragment = new ScanFragment();
            // commit is asynchronous, so the fragment joins the manager later; the controller is
            // set on the fragment object directly below.
            fm.beginTransaction().add(scanFragment, "com.duapps.OptimizationFragment").commit();
        }

        ScanController controller = scanFragment.getController();
        // Only a newly created controller is registered as the lifecycle callback, so repeated
        // attach calls on one fragment return the same instance.
        if (controller == null) {
            controller = new OptimizationManager(activity);
            scanFragment.setController(controller);
            scanFragment.setLifecycleCallback((OptimizationManager) controller);
        }
        return controller;
    }

    public OptimizationManager(android.support.v4.app.FragmentActivity as) {
        fragmentRef = new WeakReference<>(as);
    }

    @Override
    public ScanController setScanListener(ScanListener scanListener) {
        this.scanListener = scanListener;
        return this;
    }

    @Override
    public ScanController setCleanListener(CleanProgressListener cleanListener) {
        this.cleanListener = cleanListener;
        return this;
    }

    @Override
    public void addCallback(LifecycleCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeCallback(LifecycleCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void onResume2() {
        resumed = true;
        for (LifecycleCallback callback : callbacks)
            callback.onResume2();
    }

    @Override
    public void onStart() {
        started = true;
        for (LifecycleCallback callback : callbacks)
            callback.onStart();
    }

    @Override
    public void onPause() {
        // Pausing clears both the resumed and started flags.
        resumed = started = false;

        for (LifecycleCallback callback : callbacks)
            callback.onPause();
    }

    @Override
    public void onStop() {
        stopped = true;
        for (LifecycleCallback callback : callbacks)
            callback.onStop();
    }

    /**
     * Starts the task with the listener; cancelScan is the method that cancels it.
     */
    @Override
    public void startScan() {
        scanTask.start(scanListener);
    }

    @Override
    public void cancelScan() {
        scanTask.cancel();
    }

    @Override
    public void cleanResults(Collection<ScanResultItem> items) {
        // The clean listener is read from the field at each call, so set it with setCleanListener
        // beforehand.
        cleanController.scan(items, cleanListener);
    }

    /**
     * Cancels the clean of the results.
     */
    @Override
    public void cancelClean() {
        cleanController.cancel();
    }
}
