/*
 * Mirrors the host app's R.layout values as public static final int fields, each named like its
 * R.layout entry and copied once at class initialization. Layout ids are what Android inflation
 * calls such as setContentView or LayoutInflater.inflate take. They name a whole layout file, not
 * a view inside one.
 */
package com.baidu.scenery;

import com.duapps.antivirus.R;

public final class LayoutResources {

    /**
     * A layout id only picks the file. The views inside it are then found with the ids mirrored in
     * IdResources, and an id the inflated layout does not declare yields null on lookup.
     */
    public static final int activity_main = R.layout.activity_main;
    public static final int scenery_disk_usage_dialog = R.layout.scenery_disk_usage_dialog;
    public static final int scenery_game_uninstall_clean_dialog = R.layout.scenery_game_uninstall_clean_dialog;
    public static final int scenery_install_dialog = R.layout.scenery_install_dialog;
    public static final int scenery_uninstall_dialog = R.layout.scenery_uninstall_dialog;
    public static final int scenery_switch_app_dialog_advanced = R.layout.scenery_switch_app_dialog_advanced;
    public static final int scenery_switch_app_dialog_lock = R.layout.scenery_switch_app_dialog_lock;
    public static final int layout_title = R.layout.layout_title;
    public static final int activity_dialog = R.layout.activity_dialog;
    public static final int dlsdk_batteryicons_layout = R.layout.dlsdk_batteryicons_layout;
    public static final int dlsdk_landingpage_battery_layout = R.layout.dlsdk_landingpage_battery_layout;
    public static final int dlsdk_notification_recommend_scan_view_layout = R.layout.dlsdk_notification_recommend_scan_view_layout;
    public static final int fragment_recommend = R.layout.fragment_recommend;
    public static final int activity_grid_recommed = R.layout.activity_grid_recommed;
    public static final int dlsdk_activity_booster_recommend = R.layout.dlsdk_activity_booster_recommend;
    public static final int common_card_layout = R.layout.common_card_layout;

    public static final int scenery_game_uninstall_dialog = R.layout.scenery_game_uninstall_dialog;
    public static final int duscenery_sdk_toast_layout = R.layout.duscenery_sdk_toast_layout;
    public static final int scenery_dialog_fragment_layout = R.layout.scenery_dialog_fragment_layout;

    public static final int view_video_controller = R.layout.view_video_controller;
    public static final int view_gif_controller = R.layout.view_gif_controller;
    public static final int full_screen_fragment_recommend = R.layout.full_screen_fragment_recommend;
}
