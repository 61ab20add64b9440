/*
 * Decides whether a package-install event should open the install scenery window and, if so, hands
 * the window manager a bundle describing it. shouldShow reads the installed package and the
 * event's start time from the incoming bundle. It rejects the recommended package itself, events
 * older than ten minutes and whitelisted packages, then defers to the base class checks. Before
 * showing, it needs the public switchOn flag on API 22 and later (or when the top activity is
 * restricted); otherwise it needs the home screen on top, or it reposts the event after three
 * seconds. childHandleScenery builds a fresh bundle rather than forwarding the incoming one.
 */
package com.baidu.scenery.dispatcher.battery;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.scenery.SceneryConfig;
import com.baidu.scenery.dispatcher.AppLauncher;
import com.baidu.scenery.dispatcher.SceneryHandler;
import com.baidu.scenery.dispatcher.WhitelistChecker;
import com.baidu.scenery.dispatcher.ui.SeneryWindowMgr;
import com.baidu.scenery.helper.SceneryLog;
import com.baidu.scenery.helper.SceneryUtils;

public class AntivirusInstallScenery extends BaseScenery {

    /**
     * Read once at class load, so changing logging later does not affect this class's debug
     * output.
     */
    private static final boolean DEBUG = SceneryLog.isEnabled();

    /**
     * Public and set from outside; on the API 22 and later (or restricted top activity) branch,
     * shouldShow returns true only while this is true.
     */
    public boolean switchOn = false;

    {
        // The instance initializer sets the default before any constructor body runs;
        // getRecommendPackage returns it until outside code assigns another value.
        recommendPackage = "com.duapps.antivirus";
    }

    @Override
    protected String getRecommendPackage() {
        // A null or empty value falls back to the same literal the initializer sets.
        if (!TextUtils.isEmpty(recommendPackage)) {
            return recommendPackage;
        } else {
            return "com.duapps.antivirus";
        }
    }

    @Override
    public String getName() {
        return "scenery_install";
    }

    @Override
    public boolean shouldShow(Bundle bundle) {
        boolean result = false;
        // getLong returns 0 when the key is missing, so the age check below then measures time
        // since boot.
        long startTime = bundle.getLong("scenery_extra_start_time");
        String packageName = bundle.getString("scenery_extra_install_pkgname");
        if (TextUtils.isEmpty(packageName)) {//install pkgName 是否为空
            if (DEBUG) {
                SceneryLog.debug("scenery", "install pkgName is empty");
            }
        } else {
            String mRecommendPackageName = getRecommendPackage();
            // 安装包名是否为推荐包名
            if (TextUtils.equals(packageName, mRecommendPackageName)) {
                if (DEBUG) {
                    SceneryLog.debug("scenery", "install pkgName = recommendPkgName =" + mRecommendPackageName);
                }
                return false;
            }

            // elapsedRealtime counts from boot and keeps running in deep sleep, so the start time
            // must come from the same clock. Example: start 1,000,000 and now 1,600,000 gives
            // exactly 600,000 ms, which is ten minutes and is rejected.
            long nowTime = SystemClock.elapsedRealtime();
            if (nowTime - startTime >= 10 * 60 * 1000) {
                //大于10分钟时候不展示
                if (DEBUG) {
                    SceneryLog.info("scenery", "task start time: " + startTime + ", now: " + nowTime);
                }
                return false;
            }

            // A whitelisted package leaves result false without running the base checks.
            if (WhitelistChecker.isWhitelisted(SceneryConfig.getContext(), packageName)) {
                if (DEBUG) {
                    SceneryLog.info("scenery", getName() + ": is in whitelist");
                }
            } else if (super.shouldShow(bundle)) {
                Context context = SceneryConfig.getContext();
                // LOLLIPOP_MR1 is API level 22.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 || SceneryUtils.isTopActivityRestricted()) {
                    if (!switchOn) {
                        if (DEBUG) {
                            SceneryLog.info("scenery", getName() + ": switch for android5.1 off");
                        }
                    } else {
                        result = true;
                    }
                } else {
                    if (!AppLauncher.isHomeOnTop(context)) {
                        if (DEBUG) {
                            SceneryLog.info("scenery", getName() + ": home is not at the top of screen");
                        }
                        // Posts the same bundle to SceneryHandler with a 3000 ms delay so the
                        // check runs again later; this call still returns false.
                        SceneryHandler.getInstance().postScenery(getName(), bundle, 3000);
                    } else {
                        // Written into the caller's bundle, so whoever handles that bundle next
                        // sees that the home screen was in front.
                        bundle.putString("scenery_extra_source", "extra_source_home");
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    @Override
    protected boolean childHandleScenery(Bundle bundle) {
        // Only the name, entry tag and both recommend packages reach the window; fields of the
        // incoming bundle, including scenery_extra_source, are not copied.
        Bundle extras = new Bundle();
        extras.putString("scenery_extra_name", getName());
        extras.putString("scenery_extra_entry", "ScenesdkAntivirus");
        extras.putString("scenery_extra_recommend_package", getRecommendPackage());
        extras.putString("scenery_extra_recommend_clound_package", getCloudRecommendPackage());

        SeneryWindowMgr.getInstance(SceneryConfig.getContext()).showSceneryWindow(extras);
        return true;
    }

}
