/*
 * Lists the ad slots the app can fill. Each pairs a remote-config source id and a key with a
 * built-in fallback placement id, and AdStrategyManager uses those three fields to look up the id
 * remotely, falling back to the third when the lookup fails.
 */
package com.duapps.antivirus.base;

import com.duapps.AdKeys;

enum AdPlacement {
    OWN_RESULT_PAGE("YOUR_AD_CONFIG_ID", "result_page", "YOUR_FB_PLACEMENT_ID_RESULT_PAGE"),
    SCENE_MULTI_RESULT("YOUR_AD_CONFIG_ID", "scene_multi_result_page", "YOUR_FB_PLACEMENT_ID_SCENE_MULTI_RESULT"),
    SCENE_SINGLE_RESULT("YOUR_AD_CONFIG_ID", "scene_single_result_page", "YOUR_FB_PLACEMENT_ID_SCENE_SINGLE_RESULT"),
    TRIGGER("YOUR_AD_CONFIG_ID", "trigger_fb_id", "YOUR_FB_PLACEMENT_ID_TRIGGER"),
    INVADER("YOUR_AD_CONFIG_ID", "invader_fb_id", "YOUR_FB_PLACEMENT_ID_INVADER"),
    WIFI_DEVICE("YOUR_AD_CONFIG_ID", "wifi_device_fb_id", "YOUR_FB_PLACEMENT_ID_WIFI_DEVICE"),
    PRIVACY_DIALOG("YOUR_AD_CONFIG_ID", "privacy_dialog_fb_id", "YOUR_FB_PLACEMENT_ID_WIFI_DEVICE"),
    SCREEN_SAVER_TRIGGER("YOUR_AD_CONFIG_ID", "screen_trigger_fbid", AdKeys.SCREEN_TRIGGER_FB_ID),
    /**
     * This fallback is computed by getStrategyFbId once, when the enum class is initialized, so it
     * reflects whatever ad strategy was stored at that moment and not any later change.
     */
    SCREEN_SAVER("YOUR_SCREEN_SAVER_CONFIG_ID", "fb_id", AdStrategyManager.getStrategyFbId(AntivirusApp.getInstance())),
    SCREEN_SAVER_RESULT_PAGE_MPBIDS("YOUR_SCREEN_SAVER_CONFIG_ID", "screen_saver_mpbids", "YOUR_MOPUB_AD_UNIT_ID"),
    SWIPE_BANNER("YOUR_AD_CONFIG_ID", "swipe_banner_fbid", "YOUR_FB_PLACEMENT_ID_SWIPE_BANNER"),
    SWIPE_SEARCH_RESULT_PAGE("YOUR_AD_CONFIG_ID", "swipe_search_result_page_fbid", "YOUR_FB_PLACEMENT_ID_SWIPE_SEARCH_RESULT_PAGE"),
    CALLER_AD_1("YOUR_AD_CONFIG_ID", "fb_caller_ad_1", "YOUR_FB_PLACEMENT_ID_CALLER_AD_1"),
    CALLER_AD_2("YOUR_AD_CONFIG_ID", "fb_caller_ad_2", "YOUR_FB_PLACEMENT_ID_CALLER_AD_2"),
    SPLASH_AD("YOUR_AD_CONFIG_ID", "fb_splash_ad", "YOUR_FB_PLACEMENT_ID_SPLASH_AD"),
    SPLASH_AD_FB_NATIVE("YOUR_AD_CONFIG_ID", "fb_splash_ad_native", "YOUR_FB_PLACEMENT_ID_SPLASH_AD_NATIVE"),
    TRASH_CLEAN_PAGE("YOUR_AD_CONFIG_ID", "fb_trash_clean_page", "YOUR_FB_PLACEMENT_ID_TRASH_CLEAN_PAGE")
    ;


    /**
     * Config id passed as the first argument to RemoteConfig lookups.
     */
    String adSource;
    /**
     * Key read inside that config.
     */
    String placementKey;
    /**
     * Value returned when the remote lookup throws.
     */
    String fbPlacementId;

    AdPlacement(String adSource, String placementKey, String fbPlacementId) {
        this.adSource = adSource;
        this.placementKey = placementKey;
        this.fbPlacementId = fbPlacementId;
    }
}
