package com.duapps.antivirus.trash.model.item;

import android.app.ActivityManager;
import android.content.Context;

/**
 * A running app's memory: deleting it stops the app's background processes.
 */
public class AppMemTrashItem extends TrashFile {
    private final Context context;

    public AppMemTrashItem(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean delete() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || packageName == null) {
            return false;
        }
        am.killBackgroundProcesses(packageName);
        return true;
    }
}
