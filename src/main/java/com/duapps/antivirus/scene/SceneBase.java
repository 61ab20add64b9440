/*
 * Base for scenes, holding their id, tag, priority and context, with empty lifecycle hooks for
 * subclasses. Display requests go to SceneDisplay, and show statistics come from SceneStats, both
 * keyed by this scene.
 */
package com.duapps.antivirus.scene;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * 每个场景的基类。
 * <p/>
 * 子类继承后需要实现相应的方法。通常，需要实现onSchedule来安排定时；需要实现canShow，在该方法中进行各种判断，决定是否应该显示；
 * 需要实现onShow来进行显示。
 */
public abstract class SceneBase {

    private String tag;
    private android.content.Context context;
    private int priority;
    private int id;

    /**
     * Incremented by canShow each time it returns true.
     */
    long triggerCount;
    boolean shown;

    SceneBase(android.content.Context context, String tag, int id, int priority) {
        this.id = id;
        this.tag = tag;
        this.context = context;
        this.priority = priority;
    }

    public int getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public android.content.Context getContext() {
        return context;
    }

    public int getPriority() {
        return priority;
    }

    void onSchedule() {

    }

    /**
     * 该场景是否可以显示，需具体实现，并递增triggerCount
     */
    public boolean canShow(Bundle extras) {
        // The default accepts every call, so each call increments triggerCount and sets shown.
        triggerCount++;
        shown = true;
        return true;
    }

    public void onShow(Bundle extras) {

    }

    void onDismiss() {

    }

    void postNotification(Notification notification) {
        SceneDisplay.postNotification(this, notification);
    }

    void showBanner() {
        SceneDisplay.showBanner(this);
    }

    void showAlert(AlertViews.Style style) {
        SceneDisplay.showAlert(this, style);
    }

    void showPopup() {
        SceneDisplay.showPopup(this);
    }

    int getShowCount() {
        // Stats are looked up by tag, so scenes that share a tag also share their show count and
        // last-shown time.
        return SceneStats.getShowCount(context, tag);
    }

    long getLastShownTime() {
        return SceneStats.getLastShownTime(context, tag);
    }

    abstract void applyConfig(JSONObject configData);
}
