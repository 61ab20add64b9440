package com.baidu.scenery.helper;

import android.app.ActivityManager;
import android.content.Context;

import com.baidu.scenery.SceneryConfig;

import java.util.List;

public class SceneryUtils {
    /**
     * Whether the system hides which activity is in front (the running-task list comes back empty
     * or is refused), so that "home is on top" can't be checked.
     */
    public static boolean isTopActivityRestricted() {
        Context context = SceneryConfig.getContext();
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            return tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null;
        } catch (RuntimeException e) {
            return true;
        }
    }
}
