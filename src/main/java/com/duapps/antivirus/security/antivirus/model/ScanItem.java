/*
 * Holds one scan entry: a package name, app info, an icon, a public selection flag and a hidden
 * flag reached through accessors. getSize always reports 0.
 */
package com.duapps.antivirus.security.antivirus.model;

import android.graphics.drawable.Drawable;

import com.duapps.antivirus.base.Identifiable;
import com.duapps.antivirus.security.antivirus.data.AppInfo;

/**
 * 扫描单元
 */
public class ScanItem implements Identifiable {
    public String packageName;
    public AppInfo info;
    public Drawable icon;
    public boolean selected;
    private boolean hidden;

    @Override
    public long getSize() {
        return 0;
    }

    public boolean getHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
