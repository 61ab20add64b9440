/*
 * Updates a PatternLockActivity's title when it receives message 2. It holds the activity weakly
 * so delayed messages do not keep a destroyed screen in memory. Other message codes and a
 * collected activity are ignored.
 */
package com.evsavel.duprivacylock.lock;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class RefreshHandler extends Handler {
    private WeakReference<PatternLockActivity> activityRef;

    public RefreshHandler(PatternLockActivity activity) {
        activityRef = new WeakReference<PatternLockActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        PatternLockActivity activity = activityRef.get();
        if (activity == null || msg.what != 2) {
            return;
        }
        activity.updateTitle();
    }
}
