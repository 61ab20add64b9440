package com.duapps.scene;

import com.duapps.antivirus.R;

/**
 * Drawables of the scene and result page views, by resource name.
 */
public final class DrawableIds {
    public static final int ds_ad_default_small_icon = R.drawable.ds_ad_default_small_icon;
    public static final int ds_admob_new_ad = R.drawable.ds_admob_new_ad;
    public static final int ds_single_card_banner_bg = R.drawable.ds_single_card_banner_bg;
    public static final int ds_single_card_bg = R.drawable.ds_single_card_bg;
    public static final int new_res_page_ad_left_corner = R.drawable.new_res_page_ad_left_corner;
    public static final int new_res_page_battery = R.drawable.new_res_page_battery;
    public static final int new_res_page_big_default = R.drawable.new_res_page_big_default;
    public static final int new_res_page_booster = R.drawable.new_res_page_booster;
    public static final int new_res_page_icon_battery = R.drawable.new_res_page_icon_battery;
    public static final int new_res_page_icon_booster = R.drawable.new_res_page_icon_booster;
}
