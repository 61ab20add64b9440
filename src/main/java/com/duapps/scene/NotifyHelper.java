package com.duapps.scene;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The scene notification as the user or a sync removes it.
 */
public class NotifyHelper {

    /** The user swiped the scene notification away: no scene counts as shown now. */
    public static void onSlide() {
        Context context = SceneSdk.getContext();
        if (context != null) {
            ScenePrefs.setCurShowType(context, null);
        }
    }

    /** Removes the scene notification when the scene shown now is one of types (null context: the SDK's). */
    public static void cancelNotification(Context context, SceneEventType... types) {
        if (context == null) {
            context = SceneSdk.getContext();
        }
        SceneEventType current = ScenePrefs.getCurShowType(context);
        for (SceneEventType type : types) {
            if (type == current) {
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                nm.cancel("DuScene", 1024);
                nm.cancel("DuScene", 1027);
                ScenePrefs.setCurShowType(context, null);
                return;
            }
        }
    }
}
