package com.baidu.notification;

/**
 * Stand-in for the notification-ad manager of the grid ad SDK (an ad service, not rebuilt): none
 * is created, so a language change has no notification ads to reset.
 */
public class NotificationAdManager {

    public static NotificationAdManager getInstance() {
        return null;
    }

    public void reset() {
    }
}
