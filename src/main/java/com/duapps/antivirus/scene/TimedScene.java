/*
 * Base for alarm-driven scenes. onStart schedules the first alarm from getInterval, and each alarm
 * runs onTimesUp, which checks canTrigger, triggers if allowed and then reschedules. Triggering
 * builds a notification through the buildNotification hook and posts it. Because getInterval is
 * read after onTriggered, state changed while building the card sets the next delay.
 */
package com.duapps.antivirus.scene;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;

import com.duapps.antivirus.base.AppLog;
import com.duapps.antivirus.base.StatsReporter;

/**
 * 一种定时触发的Scene的基类
 */
abstract class TimedScene extends BaseScene {

    TimedScene(Context context, String tag, int id, int priority) {
        super(context, tag, id, priority);
    }

    /**
     * 定时类的Scene必须实现该方法，告之调用后多久触发该定时事件；返回负数时停止定时
     */
    public abstract long getInterval();

    @Override
    void onStart() {
        super.onStart();
        scheduleNext(getInterval());
    }

    protected void buildNotification(Bundle extras, NotificationBuilder builder) {

    }

    /**
     * 构造卡片并往通知栏进行推送
     */
    private void buildAndPostCard(Bundle extras) {
        Context context = getContext();
        StatsReporter.getInstance(context).setLevel(5);

        NotificationBuilder cardBuilder = new NotificationBuilder(context);
        // Subclasses call super first and then fill the builder; the base hook adds nothing.
        buildNotification(extras, cardBuilder);
        Notification card = SceneNotifications.buildNotification(cardBuilder);
        showNotification(card);
    }

    /**
     * 该方法在定时事件触发时回调到，其中可以处理定时事件触发后的逻辑，比如检查各种状态作为是否应该显示的判断等
     */
    void onTimesUp() {
        AppLog.info(
                "DuAntivirusScene",
                getClass().getSimpleName() + " timesUpToTrigger() called"
        );
        Bundle extra = new Bundle();
        // A fresh empty Bundle is passed, so timed scenes cannot rely on extras from a caller.
        if (canTrigger(extra)) {
            onTriggered(extra);
        }

        // Rescheduled whether or not the scene triggered, so a failed check only waits for the
        // next alarm.
        scheduleNext(getInterval());
    }

    /**
     * 安排下一次的触发
     *
     * @param next 下一次触发的时间间隔，以毫秒为单位
     */
    void scheduleNext(long next) {
        // Zero is still scheduled; only a negative value ends the chain, until onStart schedules
        // again.
        if (next < 0) {
            AppLog.info(
                    "DuAntivirusScene",
                    getClass().getSimpleName() + ": next trigger time < 0, stop it"
            );
        } else {
            AlarmSceneGroup.scheduleAlarm(this, next);
        }
    }

    @Override
    public void onTriggered(Bundle extras) {
        buildAndPostCard(extras);
        StatsReporter.getInstance(getContext()).reportMetric("push_key", "push_show", 1);
        StatsReporter.getInstance(getContext()).setLevel(5);
    }


    @Override
    public void onDismiss() {
        // Dismissing cancels the notification unless a subclass overrides this.
        showAlert();
    }


    public void onClick(Object extras) {
    }
}
