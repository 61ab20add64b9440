package com.daldato.acceleratecore.logic.app.api;

import android.graphics.drawable.Drawable;

import com.daldato.acceleratecore.common.base.api.BaseObject;

/**
 * System wide App information
 */

public interface AppInfo extends BaseObject {

    /**
     * Get package name
     * @return package name
     */
    String getPackageName();

    /**
     * Get application label
     * @return label
     */
    String getLabel();

    /**
     * Get application icon
     * @return icon
     */
    Drawable getIcon();
}
