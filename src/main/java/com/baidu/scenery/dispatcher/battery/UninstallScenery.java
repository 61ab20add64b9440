/*
 * Decides whether an app uninstall should open the uninstall scenery window and builds the
 * window's bundle. shouldShow first runs the base checks and checkUninstallPackage. It then
 * optionally checks the uninstalled name with PackageUtils, checks for an ad-request failure,
 * applies the platform and home-screen gate, and finally compares a show count stored through
 * DispatchHelper. Unlike the install and switch-app sceneries, a home screen that is not on top
 * rejects the event without reposting it. childHandleScenery fills the window bundle with the app
 * name, a random size figure and a fixed duration, and catches any throwable so that failures
 * return false.
 */
package com.baidu.scenery.dispatcher.battery;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.scenery.SceneryConfig;
import com.baidu.scenery.dispatcher.AppLauncher;
import com.baidu.scenery.dispatcher.DispatchHelper;
import com.baidu.scenery.dispatcher.ui.SeneryWindowMgr;
import com.baidu.scenery.helper.SceneryLog;
import com.baidu.scenery.helper.SceneryUtils;
import com.baidu.scenery.prefetch.AdRequestManager;
import com.baidu.util.PackageUtils;

import java.util.Random;

public class UninstallScenery extends BaseScenery {
    private static final boolean DEBUG = SceneryLog.isEnabled();

    /**
     * Compared against the stored show count at the end of shouldShow.
     */
    public int maxShowCount = 2;
    public boolean switchOn = false;
    public boolean skipInstallCheck = false;
    public int lastState = -1;

    {
        recommendPackage = "com.estrongs.android.pop";
    }

    @Override
    protected String getRecommendPackage() {
        if (!TextUtils.isEmpty(recommendPackage)) {
            return recommendPackage;
        } else {
            return "com.estrongs.android.pop";
        }
    }

    @Override
    public String getName() {
        return "scenery_game_uninstall";
    }

    @Override
    public boolean shouldShow(Bundle bundle) {
        // Because && short-circuits, checkUninstallPackage and its show-count write run only when
        // the base checks pass.
        boolean enabled = super.shouldShow(bundle) && checkUninstallPackage(bundle);
        if (!enabled) {
            return false;
        }
        Context context = SceneryConfig.getContext();

        // When true, the PackageUtils check on the uninstalled name is skipped entirely.
        if (skipInstallCheck) {
            // 跳过安装已安装的检测
        } else {
            // checkUninstallPackage has already required this key to be non-empty, so the value is
            // non-null here.
            String installer = bundle.getString("scenery_extra_uninstall_pkgname");
            if (!PackageUtils.checkPackage(context, installer)) {
                return false;
            }
        }

        // A failed request reported by AdRequestManager blocks the scenery even when every earlier
        // check passed.
        if (AdRequestManager.getInstance().isRequestFailed()) {
            if (DEBUG) {
                SceneryLog.info("scenery", "general rules: request fail");
            }
            return false;
        }

        // API 22 and later, or a restricted top activity, needs switchOn; otherwise the home
        // screen must be on top, with no retry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 || SceneryUtils.isTopActivityRestricted()) {
            if (!switchOn) {
                if (DEBUG) {
                    SceneryLog.info("scenery", getName() + ": switch for android5.1 off");
                }
                return false;
            }
        } else {
            if (!AppLauncher.isHomeOnTop(context)) {
                if (DEBUG) {
                    SceneryLog.info("scenery", getName() + ": home is not at the top of screen");
                }
                return false;
            }
        }

        // With maxShowCount 2: a stored count of 0 skips the block and shows, 1 returns false, and
        // 2 or more writes the same count back and shows.
        int count = DispatchHelper.getShowCount(context, getName(), getRecommendPackage());
        if (count > 0) {
            //条件不满足，直接返回false
            if (maxShowCount > count) {
                return false;
            }
            // 将这个场景的显示次数更新
            DispatchHelper.setShowCount(SceneryConfig.getContext(), getName(), getRecommendPackage(), count);
        }
        return true;
    }

    /**
     * Rejects a missing uninstall package name and the case where the recommended package itself
     * was uninstalled; the latter also stores a show count of 1 for this scenery.
     */
    private boolean checkUninstallPackage(Bundle bundle) {
        // 卸载app的包名
        String extraUninstallPkgName = bundle.getString("scenery_extra_uninstall_pkgname");
        // 1.判断包名是否为空
        if (TextUtils.isEmpty(extraUninstallPkgName)) {
            if (DEBUG) {
                SceneryLog.info("scenery", getName() + ": uninstall pkgName is empty");
            }
            return false;
        }
        // 推荐app的包名
        String mRecommendPackageName = getRecommendPackage();
        // 卸载包名是否为推荐包名
        if (TextUtils.equals(mRecommendPackageName, extraUninstallPkgName)) {
            //将这个场景的显示次数更新
            DispatchHelper.setShowCount(SceneryConfig.getContext(), getName(), getRecommendPackage(), 1);
            if (DEBUG) {
                SceneryLog.info("scenery", getName() + ": uninstall pkgName = recommendPkgName = "
                        + mRecommendPackageName);
            }
            return false;
        }

        return true;
    }

    /**
     * 处理场景
     *
     * @return true = 场景被应用， false=不展场景
     */
    @Override
    protected boolean childHandleScenery(Bundle bundle) {
        try {
            String appName = bundle.getString("scenery_extra_uninstall_appname");
            // nextInt(50) yields 0 to 49, and draws of 0 or 1 are raised to 20 or 21, so the
            // figure always lies between 2 and 49; for example, a draw of 1 becomes 21.
            int trashSize = new Random().nextInt(50);
            if (trashSize < 2) {
                trashSize += 20;
            }
            Bundle extras = new Bundle();
            // Literal equal to getName(), so the window sees the same name the show count is
            // stored under.
            extras.putString("scenery_extra_name", "scenery_game_uninstall");
            extras.putString("scenery_extra_entry", "Scenesdkgameuninstall");
            extras.putString("scenery_extra_recommend_package", getRecommendPackage());
            extras.putString("scenery_extra_recommend_clound_package", getCloudRecommendPackage());
            extras.putInt("scenery_extra_game_uninstall_trash_size", trashSize);
            extras.putString("scenery_extra_uninstall_appname", appName);
            // 3,600,000 ms is one hour.
            extras.putLong("scenery_charge_extra_minutes", 3600000L);
            SeneryWindowMgr.getInstance(SceneryConfig.getContext()).showSceneryWindow(extras);
            if (DEBUG) {
                SceneryLog.info("scenery", getName() + ": childHandleScenery SCENERY_EXTRA_RECOMMEND_PACKAGE = "
                        + getRecommendPackage());
            }
            return true;
        } catch (Throwable t) {
            if (DEBUG) {
                SceneryLog.debug("scenery", getName() + ": childHandleScenery:Exception=" + t.getMessage());
            }
        }
        return false;
    }

}
