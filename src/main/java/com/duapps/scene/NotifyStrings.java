package com.duapps.scene;

import com.duapps.antivirus.R;

/**
 * Strings of the scene notifications, by resource name.
 */
public final class NotifyStrings {
    public static final int battery_low_btn = R.string.battery_low_btn;
    public static final int cpu_cooling_result_card_msg = R.string.cpu_cooling_result_card_msg;
    public static final int ds_ad_nonetwork_message = R.string.ds_ad_nonetwork_message;
    public static final int ds_renrelix_card_full_btn_install = R.string.ds_renrelix_card_full_btn_install;
    public static final int ds_renrelix_card_full_button_open = R.string.ds_renrelix_card_full_button_open;
    public static final int ds_renrelix_card_full_desc = R.string.ds_renrelix_card_full_desc;
    public static final int ds_renrelix_card_full_title = R.string.ds_renrelix_card_full_title;
    public static final int new_res_page_ad_btn_default = R.string.new_res_page_ad_btn_default;
    public static final int new_res_page_battery_button = R.string.new_res_page_battery_button;
    public static final int new_res_page_battery_content = R.string.new_res_page_battery_content;
    public static final int new_res_page_battery_download_btn = R.string.new_res_page_battery_download_btn;
    public static final int new_res_page_battery_title = R.string.new_res_page_battery_title;
    public static final int new_res_page_booster_button = R.string.new_res_page_booster_button;
    public static final int new_res_page_booster_content = R.string.new_res_page_booster_content;
    public static final int new_res_page_booster_download_btn = R.string.new_res_page_booster_download_btn;
    public static final int new_res_page_booster_title = R.string.new_res_page_booster_title;
    public static final int new_res_page_collage_download_btn = R.string.new_res_page_collage_download_btn;
    public static final int no_process_optimized_result_msg = R.string.no_process_optimized_result_msg;
    public static final int total_memory_tickertext = R.string.total_memory_tickertext;
    public static final int ds_scene_battery_low_title = R.string.ds_scene_battery_low_title;
    public static final int ds_scene_battery_sharpdec_title = R.string.ds_scene_battery_sharpdec_title;
    public static final int ds_scene_net_frequent_title = R.string.ds_scene_net_frequent_title;
    public static final int ds_scene_cpu_overload_title = R.string.ds_scene_cpu_overload_title;
    public static final int ds_scene_cpu_cooler_title = R.string.ds_scene_cpu_cooler_title;
}
