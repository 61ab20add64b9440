/*
 * Holds a scene's context, tag, type and priority, and gives subclasses helpers to show
 * notifications or alerts through SceneManager and to read per-tag show data from SceneStorage.
 * Subclasses decide triggering in canTrigger, act in onTriggered and read their JSON settings in
 * loadConfig.
 */
package com.duapps.antivirus.scene;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * 场景基类，其他场景要实现此类
 */
public abstract class BaseScene {
    /**
     * Counts calls to the base canTrigger, including calls that subclass overrides pass on through
     * super.
     */
    long triggerCount;
    boolean triggered;

    /**
     * 和具体的场景类绑定
     */
    private int sceneType;
    private String tag;
    private int priority;
    private Context context;

    BaseScene(Context context, String tag, int sceneType, int priority) {
        this.sceneType = sceneType;
        this.tag = tag;
        this.context = context;
        this.priority = priority;
    }

    public int getSceneType() {
        return sceneType;
    }

    public String getTag() {
        return tag;
    }

    public Context getContext() {
        return context;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * 场景开始生效时的回调
     */
    void onStart() {}

    /**
     * 判断是否满足触发条件，并记录判断次数
     * @return 可以触发时返回true
     */
    public boolean canTrigger(Bundle extras) {
        // Recorded before any subclass condition is applied, so an override that calls super still
        // counts a check that ends up returning false.
        triggerCount += 1;
        triggered = true;
        return true;
    }

    /**
     * 触发具体操作
     */
    public void onTriggered(Bundle extras) {}

    /**
     * Called when the alert is dismissed.
     */
    void onDismiss() {}

    /**
     * 提供快捷的发送Notification方法
     * @param notification 待发送的notification
     */
    void showNotification(Notification notification) {
        SceneManager.showNotification(this, notification);
    }

    void showAlert() {
        SceneManager.cancelNotification(this);
    }

    void showStyledAlert(AlertViews.Style style) {
        SceneManager.showAlert(this, style);
    }

    void hideAlert() {
        SceneManager.dismissAlert(this);
    }

    /**
     * Show count and timestamp are stored by tag, so scenes that share a tag share these values.
     */
    int getShowCount() {
        return SceneStorage.getShowCount(context, tag);
    }

    long getLastShownTime() {
        return SceneStorage.getShowTimestamp(context, tag);
    }

    /**
     * Parses json configuration for a scene.
     */
    abstract void loadConfig(JSONObject jsonObject);
}
