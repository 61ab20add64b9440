package com.duapps.scene.memory;

import android.content.Intent;

import com.duapps.scene.SceneEventType;

/**
 * What a scene notification shows; NotificationFactory builds it.
 */
public class SceneNotification {
    public int priority;
    public SceneEventType sceneType;
    public CharSequence title;
    public CharSequence contentTitle;
    public CharSequence content;
    public CharSequence actionText;
    public int notifyIcon;
    public int largeIcon;
    /** Opened on a tap; null opens the app's launcher screen. */
    public Intent intent;
}
