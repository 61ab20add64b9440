/*
 * Reports whether the device offers a usage access settings screen, caching the answer in a static
 * bit field after the first check. Bit 1 (CHECKED) records that the check ran and bit 0
 * (HAS_PERMISSION) holds its result.
 */
package com.duapps.antivirus.handler;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 和最终用户有关的兼容性处理
 */
public class UsageAccessCompat {
    public static boolean isApiSupported() {
        // True from API 15 (ICE_CREAM_SANDWICH_MR1) onward.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }

    /**
     * 这些机型直接视为没有使用权的授权界面
     */
    private static Set<String> unsupportedModels = new HashSet<>();
    static {
        unsupportedModels.add("Lenovo K50-t3s");
    }

    /**
     * 当前的是否不支持显示使用权的授权界面
     */
    public static boolean isUnsupported() {
        // Always false; unsupportedModels is consulted by hasUsageAccess instead.
        return false;
    }

    private static int cachedState = 0;
    private static final int HAS_PERMISSION = 1 << 0;
    private static final int CHECKED = 1 << 1;

    public static boolean hasUsageAccess(Context context) {
        // With CHECKED set the cached bit 0 decides: state 3 gives true, state 2 false.
        if ((cachedState >>> 1 & 1) == 1) {
            return (cachedState & 1) == 1;
        } else {
            cachedState = CHECKED;/** 如果 cachedState & CHECKED == 0 则表示没有检测过，如果还能继续往下执行 */
            // A listed model is cached as checked without permission, so later calls return false
            // without querying.
            if (unsupportedModels.contains(Build.MODEL)) {
                return false;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                final Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
                for (ResolveInfo info : list) {
                    // Any exported activity resolving the settings action counts as access;
                    // finding none caches false.
                    if (info.activityInfo.exported) {
                        cachedState |= HAS_PERMISSION;
                        return true;
                    }
                }
                return false;
            } else {
                cachedState |= HAS_PERMISSION;/** 低于 API 22 时直接视为可用 */
                return true;
            }
        }
    }
}
