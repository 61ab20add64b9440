/*
 * Holds a fixed table of named int identifiers and nothing else. Each public static final field is
 * a compile-time constant, so Java copies its value into any class that reads it when that class
 * is compiled. Changing a value here therefore has no effect on already-compiled callers until
 * they are rebuilt. Names are in alphabetical order, the values rise with them, and some
 * neighbours have gaps between them.
 */
package com.lemon.sweetcandy;

/**
 * Final and holding only static members, so it serves purely as a namespace for the constants.
 */
public final class LayoutIds {
    public static final int buzz_card_layout = 2130968650;
    public static final int dialog_web = 2130968691;
    public static final int du_search_ad_card_layout = 2130968744;
    public static final int du_search_ad_fragment_layout = 2130968745;
    public static final int du_search_bar_fragment_layout = 2130968746;
    public static final int du_search_fragment_activity = 2130968747;
    public static final int float_search_window_setting_view = 2130968799;
    public static final int lock_screen_ad_view = 2130968862;
    public static final int lock_screen_admob_content_trigger_layout = 2130968863;
    public static final int lock_screen_admob_install_trigger_layout = 2130968864;
    public static final int lock_screen_card_view = 2130968865;
    /**
     * The value one below this is not defined here, so the table is not contiguous and code must
     * not derive an identifier by adding an offset to another.
     */
    public static final int lock_screen_digital_time_display = 2130968867;
    public static final int lock_screen_empty_layout = 2130968868;
    public static final int lock_screen_fake_button = 2130968869;
    public static final int lock_screen_feed_back_dialog = 2130968870;
    public static final int lock_screen_fragment_tab_activity = 2130968871;
    public static final int lock_screen_info_cycle_view_layout = 2130968872;
    public static final int lock_screen_info_view_area_layout = 2130968873;
    public static final int lock_screen_layout = 2130968874;
    public static final int lock_screen_layout_left_time = 2130968875;
    public static final int lock_screen_menu_item_view = 2130968876;
    public static final int lock_screen_menu_view = 2130968877;
    public static final int lock_screen_setting_view = 2130968878;
    public static final int lock_screen_slide_layout = 2130968879;
    public static final int lock_screen_tips_notification_access = 2130968880;
    public static final int lock_screen_trigger_ad_layout = 2130968881;
    public static final int lock_screen_v2_toolbox_mpb_ad_card_new = 2130968882;
    public static final int lock_screen_v2_toolbox_trigger_card = 2130968883;
    public static final int lock_screen_view_am_screenlock_content_big = 2130968884;
    public static final int lock_screen_view_am_screenlock_install_big = 2130968885;
    /**
     * These two names differ only in their suffix but hold distinct consecutive values, so each
     * must be looked up by its own name.
     */
    public static final int reward_cta_bottom_land = 2130968945;
    public static final int reward_cta_bottom_port = 2130968946;
    public static final int search_bar_layout = 2130968960;
    public static final int search_buzz_item = 2130968961;
    public static final int search_card_battery = 2130968962;
    public static final int search_dialog_layout = 2130968963;
    public static final int search_enable_network_dialog_layout = 2130968964;
    public static final int search_engine_item_layout = 2130968965;
    public static final int search_engines_popup_layout = 2130968966;
    public static final int search_history_item_layout = 2130968967;
    public static final int search_history_popup_layout = 2130968968;
    public static final int search_hotwords_card = 2130968969;
    public static final int search_loading_dialog_layout = 2130968970;
    public static final int search_loading_failed_layout = 2130968971;
    public static final int search_mysearch_item_layout = 2130968972;
    public static final int search_no_net_fragment_layout = 2130968973;
    public static final int search_webview_fragment_layout = 2130968974;
    public static final int sweet_candy_big_ad_taboola = 2130968991;
    public static final int toast_layout = 2130969014;
    public static final int toolbox_loadingdialog = 2130969017;
    public static final int video_full_screen = 2130969031;
    public static final int view_screenlock_big = 2130969033;

    /**
     * Has no effect: every field is static, so an instance carries no state.
     */
    public LayoutIds() {
    }
}
