/*
 * Keeps a cache of notifications already shown as cards and turns each change reported by
 * LocalNotificationManager into CardManager updates. register subscribes and records the
 * registration time. Each onNotificationsChanged call first drops notifications posted before that
 * time, but only when more than one arrives. It then matches cached entries against the new list:
 * unchanged ones are kept, changed ones are updated in place, and missing ones are removed.
 * Whatever is left in the list is added as new cards. unregister unsubscribes and empties the
 * cache, so a later register starts from nothing.
 */
package com.lemon.sweetcandy.notification.guide;

import android.content.Context;
import android.text.TextUtils;

import com.lemon.sweetcandy.AppContextHolder;
import com.lemon.sweetcandy.notification.LocalNotification;
import com.lemon.sweetcandy.notification.LocalNotificationManager;
import com.lemon.sweetcandy.notification.NotificationChangedListener;
import com.lemon.sweetcandy.util.DebugLog;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 通知查看授权的导向卡片
 */
public class NotificationGuideCard extends BaseCardHandler implements
        NotificationChangedListener {

    /**
     * Set by register and compared with each notification's postTime; it stays 0 until register
     * runs, so no notification with a non-negative postTime is filtered before that.
     */
    private long registerTime;

    /**
     * Cached notifications that currently have cards; entries are the callback's own objects and
     * are edited in place when their content changes.
     */
    private List<LocalNotification> cards =
            new LinkedList<LocalNotification>();
    private Context context = AppContextHolder.getContext();
    private LocalNotificationManager manager =
            LocalNotificationManager.getInstance(context);

    @Override
    public void register() {
        manager.registerListener(this);
        registerTime = System.currentTimeMillis();
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void unregister() {
        manager.unregisterListener(this);
        // Clearing the cache means that after a new register every notification is treated as new
        // and gets a card with type 1.
        cards.clear();
    }

    /**
     * 收到通知变化, 有可能是添加或删除新通知
     * 
     * @param notifications
     */
    @Override
    public void onNotificationsChanged(List<LocalNotification> notifications) {
        // 打日志
        if (DebugLog.enabled) {
            DebugLog.debug("NotiGuideCard", "***** old1 *****");
            for (LocalNotification n : cards) {
                DebugLog.debug("NotiGuideCard", n + "");
            }
            DebugLog.debug("NotiGuideCard", "***** old2 *****");
            DebugLog.debug("NotiGuideCard", "***** new1 *****");
            for (LocalNotification n : notifications) {
                DebugLog.debug("NotiGuideCard", n + "");
            }
            DebugLog.debug("NotiGuideCard", "***** new2 *****");
        }

        // 多于一条通知时，过滤掉注册之前的通知
        if (notifications.size() > 1) {
            // Removes entries from the caller's list itself, so the list passed in must support
            // Iterator.remove. Example: postTimes 100, 500, 900 with registerTime 400 leave 500
            // and 900. A single notification is kept however old it is.
            Iterator<LocalNotification> iterator = notifications.iterator();
            while (iterator.hasNext()) {
                LocalNotification per = iterator.next();
                if (per.postTime < registerTime) {
                    iterator.remove();
                }
            }
        }

        // 更新缓存的通知信息
        {
            boolean isNotificationExist;
            Iterator<LocalNotification> iterator = cards.iterator();
            // Holds the cache's monitor while cached entries are compared, updated and removed.
            synchronized (cards) {
                while (iterator.hasNext()) {
                    LocalNotification e = iterator.next();

                    // 检查缓存的通知是否存在于新回调通知中
                    isNotificationExist = false;
                    // Every match is removed from the callback list, so once this pass ends only
                    // unmatched, new notifications remain there.
                    Iterator<LocalNotification> newIterator = notifications.iterator();
                    while (newIterator.hasNext()) {
                        LocalNotification i = newIterator.next();
                        DebugLog.debug("NotiGuideCard", "compare:" + e + ", " + i);
                        // 相同引用，或key一样，且修改时间一样，可以说明是同一个
                        if ((i == e)
                                || (TextUtils.equals(i.key, e.key) && i.postTime == e.postTime)) {
                            // The same object, or the same key and postTime, counts as unchanged,
                            // so no card update is sent.
                            isNotificationExist = true;
                            DebugLog.debug("NotiGuideCard",
                                    "already have, content not changed");
                            newIterator.remove();
                            break;
                        }
                        // key相同，但内容变化，那还是同一个
                        else if (i.key.equals(e.key)) {
                            // Same key with a different postTime: the cached object keeps its
                            // identity but takes the new title, text and postTime, and its card is
                            // refreshed with type 2.
                            isNotificationExist = true;
                            DebugLog.debug("NotiGuideCard",
                                    "already have, content changed");
                            // 通知回调中的移除掉，就只剩新增的了
                            newIterator.remove();

                            // 更新e的本体
                            e.title = i.title;
                            e.text = i.text;
                            e.postTime = i.postTime;
                            CardManager.getInstance().updateCard(
                                    new LocalNotificationCard(e, 2));
                            break;
                        }
                    }

                    // No match in the new list means the notification is gone; the card is removed
                    // by package name with type 1, and the entry leaves the cache.
                    if (!isNotificationExist) {
                        CardManager.getInstance().removeCard(1, e.packageName);
                        iterator.remove();
                    }

                }
            }
        }

        // 放入缓存，然后更新卡片
        for (LocalNotification e : notifications) {
            // Leftovers are appended to the cache and each one is announced with type 1.
            cards.add(e);
            // 已存在的通知在上面已从回调列表中移除，剩下的都是新增的
            CardManager.getInstance().updateCard(new LocalNotificationCard(e, 1));
        }
    }

}
