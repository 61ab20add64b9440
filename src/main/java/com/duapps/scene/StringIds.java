package com.duapps.scene;

import com.duapps.antivirus.R;

/**
 * Strings of the result page cards, by resource name.
 */
public final class StringIds {
    public static final int ds_ad_nonetwork_message = R.string.ds_ad_nonetwork_message;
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
}
