/*
 * Tile that opens the system camera app. A click resolves the camera package through
 * CameraAppResolver and asks the package manager for its launch intent. If both exist, it starts
 * the app, disables the swipe manager and reports a stats event; otherwise it only logs in debug
 * builds. Title and icon are loaded from resources on each call.
 */
package com.daldato.lazyswipe.tile;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.daldato.lazyswipe.DrawableIds;
import com.daldato.lazyswipe.StringResources;
import com.daldato.lazyswipe.tile.CameraAppResolver;
import com.daldato.lazyswipe.DuSwipeManager;
import com.daldato.lazyswipe.utils.Logger;
import com.daldato.lazyswipe.utils.StatsReporter;

public class CameraItem implements ContentItem {

    protected Context context;

    public CameraItem(Context context) {
        this.context = context;
    }

    @Override
    public String getTitle() {
        return this.context
                .getString(StringResources.duswipe_item_camera);
    }

    @Override
    public Drawable getIcon() {
        return this.context.getResources().getDrawable(
                DrawableIds.tile_camera_press);
    }

    @Override
    public Object getTag() {
        return "camera";
    }

    @Override
    public boolean isCloseOnClick() {
        return false;
    }

    @Override
    public void onClick(View v) {
        String cameraPkgName = CameraAppResolver.getSystemCameraPackageName(context);
        // An empty or null package name means no camera app was found, so nothing is launched.
        if (TextUtils.isEmpty(cameraPkgName)) {
            if (Logger.DEBUG) {
                Logger.d("CameraContentItem", "error: getSystemCameraPackgeName is null");
            }
        } else {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(cameraPkgName);
            if (intent == null) {
                if (Logger.DEBUG) {
                    Logger.d("CameraContentItem", "error: getSystemCamera intent is null");
                }
            } else {
                // NEW_TASK is needed to start an activity from a context that may not be an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                DuSwipeManager.getInstance().disable(true);
                StatsReporter.report(context, "ds_ssc", "ds_sscc");
            }
        }
    }

}
