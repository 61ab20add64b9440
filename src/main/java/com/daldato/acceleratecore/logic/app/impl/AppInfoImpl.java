/*
 * Describes one installed app by its package name. The name is set after construction with
 * setPackageName, and the label and icon are looked up through AppUtils on each call rather than
 * stored.
 */
package com.daldato.acceleratecore.logic.app.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.daldato.acceleratecore.AccelerateCore;
import com.daldato.acceleratecore.common.utils.AppUtils;
import com.daldato.acceleratecore.logic.app.api.AppInfo;

/**
 * The implementation of {@link AppInfo}, it reads data for a given packageName
 */

public class AppInfoImpl implements AppInfo {

    private Context context = null;
    private String packageName = null;

    public AppInfoImpl() {
        context = AccelerateCore.getContext();
        initFields();
    }

    private void initFields() {

    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getLabel() {
        return AppUtils.getLabel(context, packageName);
    }

    @Override
    public Drawable getIcon() {
        return AppUtils.getIcon(context, packageName);
    }

    /**
     * Must be called before getLabel or getIcon, which otherwise pass the field's initial null to
     * AppUtils.
     */
    public void setPackageName(String name) {
        packageName = name;
    }
}
