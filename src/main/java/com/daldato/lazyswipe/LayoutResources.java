/*
 * Maps layout names to fixed int values, split the same way as the view id table in this package:
 * fields with a literal are compile-time constants copied into callers, while the rest are blank
 * finals assigned by the static initializer when the class is initialized. Nothing here computes
 * or checks a value; the class only supplies numbers.
 */
package com.daldato.lazyswipe;

/** Layout resource values used by the swipe module. */
public final class LayoutResources {
    /**
     * dialog_web, 2130968691, is the smallest value here; the values lie in a different numeric
     * range from the view ids (about 2130968... here against 2131558... there), but both tables
     * are plain int and nothing stops one being used for the other.
     */
    public static final int dialog_web = 2130968691;
    public static final int du_search_ad_card_layout = 2130968744;
    public static final int du_search_ad_fragment_layout = 2130968745;
    public static final int du_search_bar_fragment_layout = 2130968746;
    public static final int du_search_fragment_activity = 2130968747;
    public static final int du_swipe_ad_container_layout;
    public static final int du_swipe_column_ad_card;
    public static final int duswipe_trigger_mode_dialog_for_sdk;
    public static final int edit_app_dialog;
    public static final int fan_menu_item_layout;
    public static final int float_search_window_setting_view = 2130968799;
    public static final int full_screen_swipe_layout;
    public static final int guide_view_layout;
    public static final int long_press_left_guide_layout;
    public static final int long_press_right_guide_layout;
    public static final int reward_cta_bottom_land = 2130968945;
    public static final int reward_cta_bottom_port = 2130968946;
    public static final int search_bar_layout = 2130968960;
    public static final int search_buzz_item;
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
    public static final int setting_menu_ctrl_item_layout;
    public static final int setting_menu_indicator_item_layout;
    public static final int setting_menu_item_layout;
    public static final int setting_menu_switch_item_layout;
    public static final int slide_instruct_view_layout;
    public static final int slide_menu_view_layout;
    public static final int swipe_ad_card;
    public static final int swipe_am_content_ad_card;
    public static final int swipe_am_install_ad_card;
    public static final int swipe_banner_ad_card;
    public static final int swipe_big_ad_card;
    public static final int swipe_edit_app_item_layout;
    /**
     * An inline constant among blank finals: its value 2130968998 falls between
     * swipe_edit_app_item_layout (2130968997) and swipe_mpb_ad_card (2130969000), yet only this
     * field is copied into callers, so changing it requires recompiling them while changing its
     * neighbours does not.
     */
    public static final int swipe_game_declare_layout = 2130968998;
    public static final int swipe_mpb_ad_card;
    public static final int swipe_new_big_card;
    public static final int swipe_new_big_card_fb;
    public static final int swipe_progress_dialog;
    public static final int swipe_setting_layout;
    public static final int swipe_show_occassion_dialog;
    public static final int swipe_slient_app_dialog;
    public static final int swipe_slient_app_item_layout;
    public static final int swipe_small_ad_card;
    public static final int swipe_small_card;
    public static final int swipe_toast_layout = 2130969010;
    public static final int swipe_trigger_mode_dialog;
    public static final int swpie_trigger_area_layout;
    public static final int toast_layout = 2130969014;
    public static final int toolbox_loadingdialog = 2130969017;
    public static final int v2_toolbox_swipe_float_ad_card = 2130969030;
    public static final int video_full_screen = 2130969031;
    public static final int webview_layout;

    static {
        // Gives each blank final its literal; removing a line without removing its field fails to
        // compile, because a blank final must be definitely assigned by the end of the static
        // initializer.
        du_swipe_ad_container_layout = 2130968748;
        du_swipe_column_ad_card = 2130968749;
        duswipe_trigger_mode_dialog_for_sdk = 2130968771;
        edit_app_dialog = 2130968776;
        fan_menu_item_layout = 2130968779;
        full_screen_swipe_layout = 2130968811;
        guide_view_layout = 2130968815;
        long_press_left_guide_layout = 2130968891;
        long_press_right_guide_layout = 2130968892;
        search_buzz_item = 2130968961;
        setting_menu_ctrl_item_layout = 2130968978;
        setting_menu_indicator_item_layout = 2130968979;
        setting_menu_item_layout = 2130968980;
        setting_menu_switch_item_layout = 2130968981;
        slide_instruct_view_layout = 2130968986;
        slide_menu_view_layout = 2130968987;
        swipe_ad_card = 2130968992;
        swipe_am_content_ad_card = 2130968993;
        swipe_am_install_ad_card = 2130968994;
        swipe_banner_ad_card = 2130968995;
        swipe_big_ad_card = 2130968996;
        swipe_edit_app_item_layout = 2130968997;
        swipe_mpb_ad_card = 2130969000;
        // swipe_new_big_card and swipe_new_big_card_fb get the adjacent values 2130969001 and
        // 2130969002, but elsewhere values skip, for example no field in this class holds
        // 2130968999, so no value should be derived by adding an offset to another.
        swipe_new_big_card = 2130969001;
        swipe_new_big_card_fb = 2130969002;
        swipe_progress_dialog = 2130969003;
        swipe_setting_layout = 2130969004;
        swipe_show_occassion_dialog = 2130969005;
        swipe_slient_app_dialog = 2130969006;
        swipe_slient_app_item_layout = 2130969007;
        swipe_small_ad_card = 2130969008;
        swipe_small_card = 2130969009;
        swipe_trigger_mode_dialog = 2130969011;
        swpie_trigger_area_layout = 2130969012;
        // webview_layout, 2130969043, is the largest value in the class, and this is the last
        // assignment of the block.
        webview_layout = 2130969043;
    }
}
