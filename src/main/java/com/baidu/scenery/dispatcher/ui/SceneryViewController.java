/*
 * Maps a scenery name to the BaseScneryView subclass that renders it, using a fixed table filled
 * once by a static initializer. Lookup returns the class itself, not an instance.
 */
package com.baidu.scenery.dispatcher.ui;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class SceneryViewController {
    /**
     * The LinkedHashMap keeps its twelve entries in insertion order. Keys match the strings the
     * views here pass to DispatchHelper.isAdShowEnabled, including the spelling
     * "scenery_phonetemperture".
     */
    private static final Map<String, Class<? extends BaseScneryView>> mViews = new LinkedHashMap<String, Class<? extends BaseScneryView>>();
    static {
        mViews.put("scenery_battery_sharpdec", BatterySharpDecView.class);
        mViews.put("scenery_charge", ChargeView.class);
        mViews.put("scenery_memoryusage", MemoryView.class);
        mViews.put("scenery_netsafe", NetsafeView.class);
        mViews.put("scenery_phonetemperture", PhoneTempView.class);
        mViews.put("scenery_take_photo", TakePhotoView.class);
        mViews.put("scenery_uninstall", UninstallView.class);
        mViews.put("scenery_install", InstallView.class);
        mViews.put("scenery_disk_usage", DiskUsageView.class);
        mViews.put("scenery_switch_app", SwitchAppView.class);
        mViews.put("scenery_game_uninstall", GameUninstallView.class);
        mViews.put("scenery_game_uninstall_clean", GameCleanView.class);

    }

    public static Class getSceneryViewClass(String sceneryName) {
        // A null or empty name returns null before any lookup, and an unknown name also yields
        // null from the map. Callers must check for null before using the class.
        if (TextUtils.isEmpty(sceneryName)) {
            return null;
        }
        return mViews.get(sceneryName);
    }
}
