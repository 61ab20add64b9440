package com.baidu.scenery.dispatcher.battery;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.baidu.scenery.SceneryConfig;
import com.baidu.scenery.dispatcher.ui.SeneryWindowMgr;

/**
 * Scene checked at each screen-on: it shows when the internal storage is nearly full, telling how
 * much of it is in use and over how many days since the app was installed.
 */
public class DiskUsageScenery extends BaseScenery {
    /** Share of the internal storage in use, in percent, from which the popup shows. */
    public int thresholdPercent = 90;
    private long usedBytes;

    @Override
    public String getName() {
        return "scenery_disk_usage";
    }

    @Override
    public boolean shouldShow(Bundle bundle) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long total = stat.getTotalBytes();
        usedBytes = total - stat.getAvailableBytes();
        int percent = total > 0 ? (int) (usedBytes * 100 / total) : 0;
        log("config disk usage " + thresholdPercent + ", disk usage " + percent);
        return percent >= thresholdPercent && super.shouldShow(bundle);
    }

    @Override
    public String getRecommendPackage() {
        return TextUtils.isEmpty(recommendPackage) ? "com.estrongs.android.pop" : recommendPackage;
    }

    @Override
    protected boolean childHandleScenery(Bundle bundle) {
        Context context = SceneryConfig.getContext();
        long installed;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            installed = System.currentTimeMillis();
        }
        Bundle extras = new Bundle();
        extras.putString("scenery_extra_name", getName());
        extras.putString("scenery_extra_entry", "ScenesdkDisk");
        extras.putString("scenery_extra_recommend_package", getRecommendPackage());
        extras.putString("scenery_extra_recommend_clound_package", getCloudRecommendPackage());
        extras.putLong("scenery_extra_disk_usage_size", usedBytes);
        extras.putLong("scenery_extra_disk_usage_day", System.currentTimeMillis() - installed);
        SeneryWindowMgr.getInstance(context).showSceneryWindow(extras);
        return true;
    }
}
