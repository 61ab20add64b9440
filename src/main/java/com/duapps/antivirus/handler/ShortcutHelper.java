/*
 * Builds a titled TitleBar with the back logo, and asks the launcher to add a home-screen shortcut
 * through the INSTALL_SHORTCUT broadcast.
 */
package com.duapps.antivirus.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.base.TitleBar;

/**
 * 标题栏帮助类
 */

public class ShortcutHelper {
    /**
     * 创建标题栏
     */
    public static TitleBar createTitleBar(Activity activity, int titleBarId, int titleRes, Refreshable refreshable) {
        // The Refreshable is handed to setLogo together with the back logo drawable.
        return TitleBar.create(activity, titleBarId).setTitleRes(titleRes)
                .setLogo(R.drawable.titlebar_logo_back, refreshable);
    }

    /**
     * 添加快捷方式
     *
     * @param intent  点击快捷方式的目标意图
     */
    public static void addShortcut(Context context, int nameRes, int iconRes, Intent intent) {
        // Resource ids of 0 or less skip the request with no error.
        if (nameRes > 0 && iconRes > 0) {
            Intent addShortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            // duplicate=false asks the launcher not to add a second shortcut of the same name.
            addShortcut.putExtra("duplicate", false);
            addShortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(nameRes));
            Resources resources = context.getResources();
            // The icon is decoded to a bitmap here and sent inside the broadcast.
            addShortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, BitmapFactory.decodeResource(resources, iconRes));
            addShortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            context.sendBroadcast(addShortcut);
        }
    }
}
