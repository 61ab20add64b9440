package com.duapps.scene.memory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.duapps.scene.SceneEventType;
import com.duapps.scene.NotifyStrings;
import com.duapps.scene.SceneManager;
import com.duapps.scene.ScenePolicy;
import com.duapps.scene.ScenePrefs;
import com.duapps.scene.SceneProcessor;
import com.duapps.utils.DebugLog;

/**
 * One scene of the scene notifications: its server policy, whether it may run, and detection:
 * the general gates (same-scene interval, priority, show limits), then the scene's own check,
 * which posts the notification.
 */
public abstract class SceneBase {
    protected static final boolean debugEnabled = DebugLog.isEnabled();
    protected ScenePolicy policy;

    public abstract SceneEventType getSceneType();

    /** Whether the scene may run at all (switch on, no sister app doing its job). */
    public abstract boolean isSceneAvailable(Context context);

    /** Reads the scene's figure (from bundleData or the device) and posts when it passes. */
    public abstract void checkMemory(Context context, Bundle bundleData);

    public abstract void postNotification(Context context, Bundle bundleData);

    /** Reads the policy of this scene, putting defaults where the server sent none (-1). */
    protected void loadPolicy(Context context, int interval, int threshold) {
        policy = context == null ? null : SceneManager.getScenePolicy(context, getSceneType());
        if (policy == null) {
            policy = new ScenePolicy();
            policy.switchOn = false;
        }
        if (policy.interval == -1 || policy.interval == 0) {
            policy.interval = interval;
        }
        if (policy.threshold == -1 || policy.threshold == 0) {
            policy.threshold = threshold;
        }
    }

    public boolean isAvailable(Context context) {
        return isSceneAvailable(context);
    }

    public void detect(Context context, Bundle params) {
        long last = ScenePrefs.getLastSceneShow(context, getSceneType());
        if (policy.interval > 0 && System.currentTimeMillis() - last < policy.interval * 3600000L) {
            if (debugEnabled) {
                log("same scene shown less than " + policy.interval + " hours ago");
            }
            return;
        }
        if (!SceneManager.checkPriority(context, getSceneType())
                || !SceneManager.checkShowAllowed(context, getSceneType())) {
            return;
        }
        checkMemory(context, params == null ? new Bundle() : params);
    }

    /** Posts the notification at once, without checks (debug screen). */
    public void launch(Context context, Bundle params) {
        postNotification(context, params);
    }

    /** Posts the notification of this scene: title and ticker from titleRes with arg, text content. */
    protected void post(Context context, int titleRes, Object arg, CharSequence content, int notifyIcon, int largeIcon) {
        SceneNotification n = new SceneNotification();
        n.priority = 1;
        n.sceneType = getSceneType();
        n.title = context.getString(titleRes, arg);
        n.contentTitle = n.title;
        n.content = content;
        n.notifyIcon = notifyIcon;
        n.largeIcon = largeIcon;
        n.actionText = context.getString(NotifyStrings.battery_low_btn);
        n.intent = getIntent(context);
        SceneProcessor.getInstance().showNotification(getSceneType(), NotificationFactory.build(context, n));
    }

    /** The screen that the notification opens; null for the app's launcher screen. */
    protected Intent getIntent(Context context) {
        return null;
    }

    protected void log(String msg) {
        DebugLog.log("DuScene", getSceneType() + " " + msg);
    }
}
