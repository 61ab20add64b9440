/*
 * Base activity that keeps at most one live instance of each concrete subclass. A static map from
 * class name to a weak reference of the latest instance drives this. onCreate finishes any earlier
 * instance it finds and registers itself, and onDestroy removes the entry only if it still points
 * to this activity. The class also forwards pause and resume to AnalyticsSdk and calls
 * SystemDataUtils.enableLockIfNeeded on stop.
 */
package com.duapps.antivirus.base;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.duapps.utils.DebugLog;
import com.evsavel.duprivacylock.applist.SystemDataUtils;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public abstract class SingleInstanceActivity extends BaseActivity {

    private final String className;

    /**
     * The values are weak references, so the map itself does not keep a destroyed activity alive.
     */
    private static WeakHashMap<String, WeakReference<SingleInstanceActivity>> activeActivities;

    static {
        activeActivities = new WeakHashMap<String, WeakReference<SingleInstanceActivity>>();
    }

    public SingleInstanceActivity() {
        this.className = this.getClass().getName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opening activity A twice finishes the first instance here and registers the second one.
        SingleInstanceActivity current = onTrustAdded(className);
        if (current != null) {
            current.finish();
        }

        synchronized (activeActivities) {
            WeakReference<SingleInstanceActivity> ref = new WeakReference<SingleInstanceActivity>(this);
            activeActivities.put(className, ref);
        }
    }

    /**
     * Returns the registered instance for the class name, or null when there is none or it has
     * been collected.
     */
    private SingleInstanceActivity onTrustAdded(String className) {
        SingleInstanceActivity activity = null;
        WeakReference<SingleInstanceActivity> ref = activeActivities.get(className);
        if (ref != null) {
            activity = ref.get();
        }
        return activity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An older instance destroyed after a newer one registered leaves the newer entry in
        // place.
        if (onTrustAdded(className) == this) {
            synchronized (activeActivities) {
                activeActivities.remove(className);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        SystemDataUtils.enableLockIfNeeded();
    }

    protected static boolean isActivityDestroyed(Activity activity) {
        boolean result = false;
        try {
            // Activity.isDestroyed exists only from API 17; older devices fall back to isFinishing
            // alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                result = activity.isDestroyed() || activity.isFinishing();
            } else {
                result = activity.isFinishing();
            }
        } catch (NoSuchMethodError e) {
            if (DebugLog.isEnabled()) {
                // Debug builds rethrow the error so it surfaces; other builds fall back to
                // isFinishing.
                throw new NoSuchMethodError(e.toString());
            }
            result = activity.isFinishing();
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.baidu.a.AnalyticsSdk.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.baidu.a.AnalyticsSdk.onResume(this);
    }
}
