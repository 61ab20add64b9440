/*
 * Callback that receives a copy of the current notification list after each debounced change.
 */
package com.lemon.sweetcandy.notification;

import java.util.List;

public interface NotificationChangedListener {

    void onNotificationsChanged(List<LocalNotification> noti);

}
