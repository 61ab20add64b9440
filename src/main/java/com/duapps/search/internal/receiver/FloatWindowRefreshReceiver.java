/*
 * Broadcast receiver that asks the float helper manager to run its scheduled check when a refresh
 * broadcast arrives from another package or names no sender.
 */
package com.duapps.search.internal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.duapps.ad.base.LogHelper;
import com.duapps.search.internal.config.FloatHelperManager;

public class FloatWindowRefreshReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String pkg = intent.getStringExtra("pkg_from");
        if (LogHelper.isLogEnabled()) {
            LogHelper.d("FWRefreshReceiver", "onReceive from Pkg: " + pkg);
        }
        // A pkg_from equal to this app's own package is ignored, while an empty or missing sender
        // still starts the check.
        if (TextUtils.isEmpty(pkg) || context == null || !pkg.equals(context.getPackageName())) {
            FloatHelperManager manager = FloatHelperManager.getInstance(context);
            manager.scheduleCheck();
        }

    }
}
