package com.duapps.antivirus;

/**
 * Keys under which the remote config, the notify data channel and the grid/video SDKs keep this
 * app's data.
 */
public final class AppConstants {
    /** Main remote-config section (splash times, splash ad protection and counts). */
    public static final String CONFIG_SECTION = "antivirus_config";
    public static final String configSection = CONFIG_SECTION;
    public static final String REMOTE_CONFIG_NAME = CONFIG_SECTION;
    public static final String SCENE_CONFIG_KEY = "antivirus_scene_config";
    public static final String SCAN_CONFIG_KEY = "antivirus_scan_config";
    public static final String RECOMMEND_UPDATE_KEY = "antivirus_recommend_update";
    public static final String cardConfigKey = "antivirus_card_config";
    public static final String VIRUS_RESULT_CARDS_CONFIG = "antivirus_virus_result_cards";
    public static final String PRIVACY_RESULT_CARDS_CONFIG = "antivirus_privacy_result_cards";
    public static final String GROUP_TITLE_CONFIG = "antivirus_card_group_title";
    public static final String CARD_GROUP_TITLE_DATA_KEY = GROUP_TITLE_CONFIG;
    public static final String GRID_APP_KEY = "YOUR_GRID_APP_KEY";
    public static final String VIDEO_APP_KEY = "YOUR_VIDEO_APP_KEY";

    private AppConstants() {
    }
}
