/*
 * Base for scenes tied to app packages. canTrigger unpacks the enter flag and package name from
 * the receiver's Bundle and defers to canShowFor. onTriggered passes the package to showPrompt.
 */
package com.duapps.antivirus.scene;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Show prompt for packages
 */
abstract class PackageScene extends BaseScene {

    /**
     * Package names the receiver matches against; subclasses fill this list in their constructors.
     */
    List<String> packages = new ArrayList<>();

    PackageScene(Context context, String tag, int sceneType, int priority) {
        super(context, tag, sceneType, priority);
    }

    @Override
    public boolean canTrigger(Bundle arg) {
        super.canTrigger(arg);
        boolean enterApp = arg.getBoolean("enter_app");
        String pkgName = arg.getString("package_name");
        return canShowFor(enterApp, pkgName);
    }

    @Override
    public void onTriggered(Bundle arg) {
        String pkg = arg.getString("package_name");
        showPrompt(pkg);
    }

    abstract void showPrompt(String pkg);

    abstract boolean canShowFor(boolean enterApp, String pkg);
}
