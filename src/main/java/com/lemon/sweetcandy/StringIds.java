/*
 * Holds a table of named int identifiers as compile-time constants, which Java inlines into
 * readers, so a changed value reaches other classes only after they are recompiled. Fields are
 * ordered alphabetically by name, but the values do not rise with them. A few entries fall far
 * outside their neighbours' range, so no code can rely on value order or on contiguous values.
 */
package com.lemon.sweetcandy;

/**
 * Final and holding only static members, so it acts as a constant namespace.
 */
public final class StringIds {
    public static final int battery_info_remaining_charging_time = 2131230838;
    public static final int battery_info_remaining_discharging_time = 2131230839;
    public static final int charging_screen_ad_delete = 2131230917;
    public static final int charging_screen_ad_enter = 2131230918;
    public static final int charging_screen_charging_complete = 2131230919;
    public static final int charging_screen_slide_to_enter = 2131230920;
    /**
     * Out of value order: this sits far below the entries before it, although its name places it
     * here.
     */
    public static final int common_google_play_services_unknown_issue = 2131230737;
    public static final int common_time_hour = 2131230955;
    /**
     * The _common variant is a separate identifier well above the plain one (2131232071 versus
     * 2131230955), not an alias, so swapping one name for the other changes which identifier a
     * caller gets.
     */
    public static final int common_time_hour_common = 2131232071;
    public static final int common_time_minute = 2131230956;
    /**
     * This pair is split the same way as the hour pair: 2131232072 sits right after the hour
     * _common value, far from 2131230956.
     */
    public static final int common_time_minute_common = 2131232072;
    public static final int contain_sponsored_content = 2131230961;
    public static final int du_swipe_setting_description = 2131231145;
    public static final int duappd_ad_item_action_btn = 2131231147;
    public static final int duapps_ad_empty_title = 2131231148;
    public static final int duapps_ad_loading_switch_google_play_des = 2131231149;
    public static final int duapps_ad_no_apps_refresh_button_text = 2131231150;
    public static final int duapps_ad_no_browser_play = 2131231151;
    public static final int float_search_window = 2131231230;
    public static final int info_area_battery_title = 2131231315;
    public static final int info_area_sd_card_title = 2131231316;
    public static final int info_aree_memory_title = 2131231317;
    public static final int lock_screen_feed_back_email = 2131231381;
    public static final int lock_screen_feed_back_ok = 2131231382;
    public static final int lock_screen_forget_pwd_cancel = 2131231383;
    public static final int lock_screen_guide_bt_later = 2131231384;
    public static final int lock_screen_guide_bt_open = 2131231385;
    public static final int lock_screen_guide_title = 2131231386;
    public static final int lock_screen_menu_feed_back = 2131231387;
    public static final int lock_screen_mopub_ad_card_button = 2131231388;
    public static final int lock_screen_noti_guide_content = 2131231389;
    public static final int lock_screen_noti_guide_title = 2131231390;
    public static final int lock_screen_notif_access_success_msg = 2131231391;
    public static final int lock_screen_notif_access_title = 2131231392;
    public static final int lock_screen_page_loading_failed = 2131231393;
    public static final int lock_screen_send_success = 2131231394;
    public static final int lock_screen_setting = 2131231395;
    public static final int lock_screen_setting_message_switch = 2131231396;
    public static final int lock_screen_setting_message_switch_summary = 2131231397;
    public static final int lock_screen_switch = 2131231398;
    /**
     * This is another out-of-range value, and the highest string identifier here, even though its
     * name sorts in the middle.
     */
    public static final int lock_screen_taboola_right_logo_text = 2131232084;
    public static final int lock_screen_tips_battery_full = 2131231399;
    public static final int lock_screen_tips_charged = 2131231400;
    public static final int lock_screen_tips_charging = 2131231401;
    public static final int lock_screen_update_retry = 2131231402;
    /**
     * The value between the previous entry and this one is absent, so identifiers cannot be
     * computed by stepping from one name to the next.
     */
    public static final int lockscreen_charge_boost_time = 2131231404;
    public static final int mopub_ad_card_title = 2131231437;
    public static final int open_search = 2131231486;
    public static final int screen_lock_charging_boosted_time = 2131231744;
    public static final int search_bar_enable = 2131231747;
    public static final int search_bar_hint = 2131231748;
    public static final int search_bar_hint_ad = 2131231749;
    public static final int search_buzz_head = 2131231750;
    public static final int search_check_btn = 2131231751;
    public static final int search_delete_all_records = 2131231752;
    public static final int search_delete_all_records_dialog = 2131231753;
    public static final int search_delete_cancel = 2131231754;
    public static final int search_delete_confirm = 2131231755;
    public static final int search_delete_single_record = 2131231756;
    public static final int search_enable_network_message = 2131231757;
    public static final int search_loading_failed = 2131231758;
    public static final int search_loading_failed_btn = 2131231759;
    public static final int search_loading_message = 2131231760;
    public static final int search_network_empty = 2131231761;
    public static final int search_network_mobile = 2131231762;
    public static final int search_network_wifi = 2131231763;
    public static final int search_no_sim_message = 2131231764;
    public static final int search_nonetwork_message = 2131231765;
    public static final int search_settings = 2131231766;

    /**
     * Has no effect; every field is static, so an instance holds nothing.
     */
    public StringIds() {
    }
}
