package com.duapps.antivirus.trash.appinfo;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * An installed app as the junk list shows it: package, label and icon (loaded on first use).
 */
public class AppInfo implements AppLabelProvider {
    private final PackageManager pm;
    private final ApplicationInfo info;
    private String label;

    public AppInfo(PackageManager pm, ApplicationInfo info) {
        this.pm = pm;
        this.info = info;
    }

    public String getPackageName() {
        return info.packageName;
    }

    @Override
    public String getLabel() {
        if (label == null) {
            label = String.valueOf(info.loadLabel(pm));
        }
        return label;
    }

    public String getTitle() {
        return getLabel();
    }

    public Drawable getIcon() {
        return info.loadIcon(pm);
    }
}
