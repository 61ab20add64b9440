package com.daldato.lazyswipe;

/** Drawable ids of the swipe panel, its tiles and ad cards. */
public final class DrawableIds {
    public static final int buzz_item_swipe_drawable = R.drawable.buzz_item_swipe_drawable;
    public static final int du_swipe_ad_default_bg = R.drawable.du_swipe_ad_default_bg;
    public static final int du_swipe_dragger_bird = R.drawable.du_swipe_dragger_bird;
    public static final int du_swipe_dragger_star = R.drawable.du_swipe_dragger_star;
    public static final int du_swipe_mpb_ad_card_arrow_anim = R.drawable.du_swipe_mpb_ad_card_arrow_anim;
    public static final int duswipe_trigger_mode_guide_new = R.drawable.duswipe_trigger_mode_guide_new;
    public static final int icon_add = R.drawable.icon_add;
    public static final int setting_list_item_bg = R.drawable.setting_list_item_bg;
    public static final int setting_switch_btn_off_disable = R.drawable.setting_switch_btn_off_disable;
    public static final int setting_switch_btn_on_disable = R.drawable.setting_switch_btn_on_disable;
    public static final int setting_switch_off = R.drawable.setting_switch_off;
    public static final int setting_switch_on = R.drawable.setting_switch_on;
    public static final int swipe_ad_card_icon_bg = R.drawable.swipe_ad_card_icon_bg;
    public static final int swipe_samll_icon_default = R.drawable.swipe_samll_icon_default;
    public static final int swipe_tool_search = R.drawable.swipe_tool_search;
    public static final int tile_airplane_off = R.drawable.tile_airplane_off;
    public static final int tile_airplane_on = R.drawable.tile_airplane_on;
    public static final int tile_bluetooth_off = R.drawable.tile_bluetooth_off;
    public static final int tile_bluetooth_on = R.drawable.tile_bluetooth_on;
    public static final int tile_bluetooth_operate = R.drawable.tile_bluetooth_operate;
    public static final int tile_brightness_auto = R.drawable.tile_brightness_auto;
    public static final int tile_brightness_high = R.drawable.tile_brightness_high;
    public static final int tile_brightness_low = R.drawable.tile_brightness_low;
    public static final int tile_brightness_mid = R.drawable.tile_brightness_mid;
    public static final int tile_camera_press = R.drawable.tile_camera_press;
    public static final int tile_flaishlight_off = R.drawable.tile_flaishlight_off;
    public static final int tile_flaishlight_on = R.drawable.tile_flaishlight_on;
    public static final int tile_gps_off = R.drawable.tile_gps_off;
    public static final int tile_gps_on = R.drawable.tile_gps_on;
    public static final int tile_mobile_off = R.drawable.tile_mobile_off;
    public static final int tile_mobile_on = R.drawable.tile_mobile_on;
    public static final int tile_ring_off = R.drawable.tile_ring_off;
    public static final int tile_ring_on = R.drawable.tile_ring_on;
    public static final int tile_screen_rotation_off = R.drawable.tile_screen_rotation_off;
    public static final int tile_screen_rotation_on = R.drawable.tile_screen_rotation_on;
    public static final int tile_swipe_settings = R.drawable.tile_swipe_settings;
    public static final int tile_swipe_settings_show = R.drawable.tile_swipe_settings_show;
    public static final int tile_vibrate_on = R.drawable.tile_vibrate_on;
    public static final int tile_wifi_off = R.drawable.tile_wifi_off;
    public static final int tile_wifi_on = R.drawable.tile_wifi_on;
    public static final int tile_wifi_operate = R.drawable.tile_wifi_operate;
}
