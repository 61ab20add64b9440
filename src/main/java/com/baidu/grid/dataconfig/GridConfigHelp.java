/*
 * Exposes read-only accessors over GridConfig's cached values and decides whether the shortcut
 * prompt may show. Every accessor triggers GridConfig's lazy build on first use, so values reflect
 * the stored config as of that build. The shortcut decision splits users by org membership and by
 * whether the app was installed after the config's stamp, then applies the matching switch,
 * holding new users back during their protect window.
 */
package com.baidu.grid.dataconfig;

import android.content.Context;

import com.baidu.grid.GridLibrary;
import com.baidu.resultcard.InstallTimeHelper;
import com.baidu.resultcard.OrgUserManager;
import com.baidu.scenery.util.DebugLog;

public class GridConfigHelp {

    /**
     * Read once when the class loads; a later change to GridLibrary's context is not seen here.
     */
    private static Context mContext = GridLibrary.getAppContext();

    private static String TAG = "SDKGrid";

    public static int getProidhours() {
        return GridConfig.getGlobalConfig().proidHours;
    }

    public static int getProtectTime() {
        return GridConfig.getGlobalConfig().protectTime;
    }

    public static int getShowCount(int sid, String pkg) {
        // Falls back to 3 when the sid or package is not configured.
        return GridConfig.getPkgDataItem(sid, pkg).showTimes;
    }

    public static int getSDKAPILevel(int sid, String pkg) {
        // Falls back to 18 when the sid or package is not configured.
        return GridConfig.getPkgDataItem(sid, pkg).sdkApi;
    }

    public static boolean getNotificationShowAd() {
        GridConfig.GlobalConfig config = GridConfig.getGlobalConfig();
        return config.mNotifAdSwitch;
    }

    public static boolean getNotificationShowAdForYHDS(Context mContext) {
        // Shares GridConfig's global cache, so if another getter built it first the YHDS config is
        // not read.
        GridConfig.GlobalConfig config = GridConfig.getGlobalConfigForYHDS(mContext);
        return config.mNotifAdSwitch;
    }

    public static int getNotificaionUpdateProidHours() {
        GridConfig.GlobalConfig config = GridConfig.getGlobalConfig();
        return config.notiProidHours;
    }


    public static boolean getGridShowAd() {
        GridConfig.GlobalConfig config = GridConfig.getGlobalConfig();
        return config.mGridAdSwitch;
    }

    public static boolean getDetailShowAd() {
        GridConfig.GlobalConfig config = GridConfig.getGlobalConfig();
        return config.mDetailAdSwitch;
    }

    public static boolean canShowShortIcon() {
        GridConfig.SwtichItemConfig item = GridConfig.getSwitchItem(GridConfig.JSON_SHORTCUT_TYPE);
        DebugLog.d(TAG, item.toString());
        return getIsOpenBySwtichConfig(item);
    }

    private static boolean getIsOpenBySwtichConfig(GridConfig.SwtichItemConfig item) {
        // Stays false for new users still inside their protect window.
        boolean isOpen = false;
        long installTime = InstallTimeHelper.getInstallTime(mContext,
                System.currentTimeMillis());
        // With the default stamp 0, any positive install time counts as new.
        boolean isNewUser = installTime > item.stamp;
        // 是否为非org用户
        boolean isNotOrg = !OrgUserManager.getInstance().isOrgUser();

        if (isNotOrg && isNewUser) {
            // Hours to milliseconds: a protect time of 6 gives 21,600,000 ms, so an install 2
            // hours ago is still protected and the result stays false.
            if (System.currentTimeMillis() - installTime < item.notOrgNewProtectTime * 60 * 60 * 1000) {
                DebugLog.d(
                        TAG,
                        "非org新用户保护时间内,不可展示显示快捷方式的提示文字");
            } else {
                isOpen = item.notOrgNewSwitch;
                if (DebugLog.isEnabled()) {
                    DebugLog.d(
                            "SDKGrid",
                            "非org新用户广告物料控制是否展示创建快捷方式提示判断： " + item.notOrgNewSwitch);
                }
            }
        } else if (isNotOrg && !isNewUser) {
            // 非org老用户
            isOpen = item.notOrgOldSwitch;
            if (DebugLog.isEnabled()) {
                DebugLog.d("SDKGrid",
                        "非org老用户广告物料控制是否展示创建快捷方式提示判断： " + item.notOrgOldSwitch);
            }
        } else if (!isNotOrg && isNewUser) {
            // Same window check as for non-org users, using the org protect time.
            if (System.currentTimeMillis() - installTime < item.orgNewProtectTime * 60 * 60 * 1000) {
                // 保护时间内
                DebugLog.d(TAG, "org新用户保护时间内,不可展示显示快捷方式的提示文字");
            } else {
                isOpen = item.orgNewSwitch;
                if (DebugLog.isEnabled()) {
                    DebugLog.d("SDKGrid",
                            "org新用户广告物料控制是否展示创建快捷方式提示判断： " + item.orgNewSwitch);
                }
            }
        } else {
            // Reached only for org users who are not new.
            isOpen = item.orgOldSwitch;
            if (DebugLog.isEnabled()) {
                DebugLog.d("SDKGrid",
                        "org老用户广告物料控制是否展示创建快捷方式提示判断： " + item.orgOldSwitch);
            }
        }

        return isOpen;
    }

}
