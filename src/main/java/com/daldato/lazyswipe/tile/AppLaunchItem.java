/*
 * Tile that launches one installed app by package name. Label and icon are looked up in the shared
 * app cache on first use and kept in fields, so later calls return the same objects. A click
 * starts the app's launcher activity and disables the swipe manager.
 */
package com.daldato.lazyswipe.tile;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.daldato.lazyswipe.DuSwipeManager;
import com.daldato.lazyswipe.utils.AppCache;

public class AppLaunchItem implements ActionContentItem {

    private Context context;
    private String packageName;
    private AppCache appInfo;
    private PackageManager packageManager;

    protected Drawable icon;
    protected String label;

    public AppLaunchItem(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
        this.packageManager = context.getPackageManager();
        this.appInfo = AppCache.getInstance();
    }

    @Override
    public String getTitle() {
        if (label == null) {
            label = appInfo.getAppLabel(this.packageName);
        }
        return label;
    }

    @Override
    public Drawable getIcon() {
        if (icon == null) {
            icon = appInfo.getAppIconOrDefault(this.packageName);
        }
        return icon;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // getLaunchIntentForPackage returns null when the package has no launchable activity or is
        // not installed, and the click then does nothing.
        intent = packageManager.getLaunchIntentForPackage(this.packageName);
        if (intent != null) {
            // NEW_TASK lets the launch work from a context that need not be an Activity; the other
            // two flags reuse and reset an existing task of that app.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            context.startActivity(intent);
            DuSwipeManager.getInstance().disable(true);
        }
    }

    @Override
    public Object getTag() {
        return this.packageName;
    }

    @Override
    public boolean isCloseOnClick() {
        return false;
    }
}
